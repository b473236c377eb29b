/*
 * Base for choice-question fragments. Its render draws the question panel, then the option panel,
 * then the material view, and subclasses supply each of these. It also listens for the
 * update.option.panel broadcast and then redraws only the option panel for the current question.
 * Every other action is passed to the parent class.
 */
package com.sytatra.tiku.fragment;

import android.content.Intent;

import com.edu.android.common.data.IChoiceQuestion;
import com.edu.android.common.util.L;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;

public abstract class BaseChoiceQuestionFragment<T extends IChoiceQuestion> extends BaseQuestionFragment<T> {

    @Override
    public void onBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action.equals("update.option.panel")) {
            // Redrawing is skipped while the fragment has no view; a null question is logged and
            // ignored.
            if (getView() != null) {
                IChoiceQuestion question = (IChoiceQuestion) getQuestion();
                if (question == null) {
                    L.e(this, "question == null");
                    return;
                }
                renderOptionPanel(question);
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().addConfig("update.option.panel", this);
    }

    @Override
    protected void render(T question) {
        renderQuestionPanel(question);
        renderOptionPanel(question);
        renderMaterialView(question);
    }

    protected abstract void renderMaterialView(T question);

    protected abstract void renderOptionPanel(IChoiceQuestion question);

    protected abstract void renderQuestionPanel(T question);
}
