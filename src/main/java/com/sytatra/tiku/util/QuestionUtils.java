/*
 * Reads question data in several ways. It finds label/content accessories by label and maps their
 * labels to display names. It pulls the option lists out of an accessory array for choice
 * questions. It sorts integer question type codes into groups and renders a type name and a tag
 * list as text. The type predicates build on each other: isChoiceType unites single, multi and
 * uncertain choice, and isAnswerable adds true-or-false to those.
 */
package com.sytatra.tiku.util;

import com.edu.android.common.util.ArrayUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.data.Accessory;
import com.sytatra.tiku.data.IdName;
import com.sytatra.tiku.data.LabelContentAccessory;
import com.sytatra.tiku.data.OptionAccessory;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.data.RichOptionAccessory;

import java.util.List;

public class QuestionUtils {

    /**
     * Label keys compared against LabelContentAccessory.label; each getter below passes one of
     * them to getLabelContentAccessory.
     */
    private static final String LABEL_TRANSLATE = "translate";
    private static final String LABEL_EXPAND = "expand";
    private static final String LABEL_TRICK = "trick";
    private static final String LABEL_EXPLAIN = "explain";
    private static final String LABEL_QUICK_SOLUTION = "quickSolution";


    public static LabelContentAccessory getTranslateAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_TRANSLATE);
    }

    public static LabelContentAccessory getExpandAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_EXPAND);
    }

    public static LabelContentAccessory getTrickAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_TRICK);
    }

    public static LabelContentAccessory getExplainAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_EXPLAIN);
    }

    public static LabelContentAccessory getQuickSolutionAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_QUICK_SOLUTION);
    }

    /**
     * Linear scan that returns the first LabelContentAccessory whose label equals the given one; a
     * null array, no match, or only other accessory kinds give null. An accessory whose label is
     * null makes the equals call throw.
     */
    public static LabelContentAccessory getLabelContentAccessory(final Accessory[] accessories, final String label) {
        LabelContentAccessory result = null;
        if (accessories != null) {
            for (int i = 0; i < accessories.length; i++) {
                if (accessories[i] instanceof LabelContentAccessory) {
                    LabelContentAccessory lca = (LabelContentAccessory) accessories[i];
                    if (lca.label.equals(label)) {
                        result = lca;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps a known label to its Chinese heading; any other label, the trick label among them,
     * gives the empty string.
     */
    public static String getLabelPresentation(LabelContentAccessory lca) {
        String name = "";
        if (lca.label.equals(LABEL_TRANSLATE)) {
            name = "翻译";
        } else if (lca.label.equals(LABEL_EXPAND)) {
            name = "扩展";
        } else if (lca.label.equals(LABEL_EXPLAIN)) {
            name = "解读";
        } else if (lca.label.equals(LABEL_QUICK_SOLUTION)) {
            name = "速解";
        }
        return name;
    }

    public static boolean isMultiChoiceType(final int type) {
        return type == Question.MULTI_CHOICE;
    }

    /**
     * Cloze and 5-in-7 reading comprehension are grouped with single choice here, so isChoiceType
     * and isAnswerable accept them as well.
     */
    public static boolean isSingleChoiceType(final int type) {
        return type == Question.SINGLE_CHOICE ||
                type == Question.CLOZE ||
                type == Question.READING_COMPREHENSION_5_IN_7;
    }

    public static boolean isUncertainChoiceType(final int type) {
        return type == Question.UNCERTAIN_CHOICE;
    }

    public static boolean isChoiceType(final int type) {
        return isSingleChoiceType(type) || isMultiChoiceType(type) || isUncertainChoiceType(type);
    }


    public static boolean isTrueOrFalseType(int type) {
        return type == Question.TRUE_OR_FALSE;
    }

    /**
     * True-or-false questions count as answerable even though they are not choice types; other
     * types, blank filling for example, return false.
     */
    public static boolean isAnswerable(int type) {
        return isChoiceType(type) || isTrueOrFalseType(type);
    }

    public static boolean isBlankFillingType(int type) {
        return type == Question.BLANK_FILLING;
    }

    public static boolean isGiantType(int type) {
        return type == Question.ANALYSIS && type <= 50;
    }

    public static boolean isSearchResultMaterialType(int type) {
        return type == 0;
    }

    /**
     * Returns the options of the first OptionAccessory or RichOptionAccessory whose options list
     * is non-null; one holding null options is passed over and the scan goes on. The list returned
     * is the accessory's own list, not a copy. The array must not be null, since it is read
     * without a check.
     */
    public static List<List<QuestionOption>> parseChoiceQuestionOptions(final Accessory[] accessories) {
        List<List<QuestionOption>> options = null;
        for (int i = 0; i < accessories.length; i++) {
            Accessory accessory = accessories[i];
            if (accessory instanceof OptionAccessory) {
                OptionAccessory oa = (OptionAccessory) accessory;
                options = oa.options;
            } else if (accessory instanceof RichOptionAccessory) {
                RichOptionAccessory roa = (RichOptionAccessory) accessory;
                options = roa.options;
            }

            if (options != null) {
                break;
            }
        }

        if (options == null) {
            // 没有找到选项附件时返回空列表。
            options = Lists.newArrayList();
        }
        return options;
    }


    /**
     * Maps a numeric type code to its Chinese type name using literal codes rather than the
     * Question constants; any code not listed yields "其他".
     */
    public static String getTypeString(int type) {

        String typeStr = "其他";
        switch (type) {
            case 7:
                typeStr = "判断题";
                break;
            case 2:
                typeStr = "单选题";
                break;
            case 1:
                typeStr = "多选题";
                break;
            case 3:
                typeStr = "不定项";
                break;
            case 4:
                typeStr = "完形填空";
                break;
            case 5:
                typeStr = "材料题";
                break;
            case 6:
                typeStr = "案例题";
                break;
            case 14:
                typeStr = "阅读理解";
                break;
            case 11:
                typeStr = "\u05a4证明题";
                break;
            case 12:
                typeStr = "论述题";
                break;
            case 13:
                typeStr = "计算题";
                break;
            case 16:
                typeStr = "改错题";
                break;
        }

        return typeStr;
    }

    /**
     * Joins the tag names with a full-width semicolon, e.g. tags A, B, C give "A；B；C"; when
     * ArrayUtils reports the array empty the result is "". The first name is appended before the
     * loop so no separator leads or trails.
     */
    public static String getFlagString(IdName[] flagTags) {
        String flagsToString = "";

        if (!ArrayUtils.isEmpty(flagTags)) {
            StringBuilder builder = new StringBuilder();
            builder.append(flagTags[0].getName());

            for (int i = 1; i < flagTags.length; i++) {
                builder.append("；");
                builder.append(flagTags[i].getName());
            }

            flagsToString = builder.toString();
        }

        return flagsToString;
    }


}
