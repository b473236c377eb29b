/*
 * Walks a QuestionOption tree depth-first and reports each node below a root named doc to an
 * IUbbHandler. endDocument is sent in finally, so it follows startDocument even if the walk
 * throws.
 */
package com.sytatra.tiku.ubb;

import com.edu.android.common.util.StringUtils;
import com.google.common.collect.Iterables;
import com.sytatra.tiku.data.QuestionOption;

public class UbbScanner {
    private IUbbHandler handler = null;
    private QuestionOption questionOption;
    
    public void setHandler(IUbbHandler h) {
        handler = h;
    }

    public void scan(QuestionOption ubb) {
        handler.startDocument();
        try {
            scanRecursion(ubb);
        } finally {
            handler.endDocument();
        }
    }
    
    private void scanRecursion(QuestionOption ubb) {
    	if (ubb == null || StringUtils.isEmpty(ubb.name)) {
    		return;
    	}
    	if (ubb.children == null) {
			System.out.println("------ubb.children=null");
			return;
		}

		if (ubb.name.equals("doc")) {
			if (!Iterables.isEmpty(ubb.children)) {
				scanChild(ubb);
			}
		}
    }

	private void scanChild(QuestionOption qo) {
		// scanTags reads this shared field, so it must be set before that call; the recursion
		// below overwrites it.
		questionOption = qo;
		if(!qo.name.equals("doc")){
			scanTags();
		}
		if (null != qo.children && !Iterables.isEmpty(qo.children)) {
			for (QuestionOption kid : qo.children) {
				scanChild(kid);
			}
		}
    }
	
	private void scanTags() {
		int kind = UbbTags.name2code(questionOption.name);
		// Normalises the name: "IMG" gives kind 4 and "img", while an unknown name gives kind -1
		// and "".
		String name = UbbTags.code2name(kind);
		handler.solveElement(name, kind, questionOption.value);
	}
}
