/*
 * Builds the paging parameters for a list request: the page to fetch and, optionally, the page
 * size.
 */
package com.sytatra.tiku.net.form;

import com.edu.android.common.network.form.BaseForm;

/**
 * desc:提交到某分页的表单
 */
public class PageForm extends BaseForm {

    private static final String PARAM_PAGE_SIZE = "pageSize";
    private static final String PARAM_TO_PAGE = "toPage";

    /**
     * With this constructor pageSize is not sent, so the page size is whatever the server picks
     * when the parameter is missing.
     */
    public PageForm(int toPage) {
        addParam(PARAM_TO_PAGE, toPage);
    }

    public PageForm(int toPage, int pageSize) {
        addParam(PARAM_TO_PAGE, toPage);
        addParam(PARAM_PAGE_SIZE, pageSize);
    }
}
