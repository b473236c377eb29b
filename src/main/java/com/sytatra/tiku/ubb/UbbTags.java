/*
 * Maps UBB tag names to integer codes 0 to 15 and back. name2code picks a branch by name length
 * and then compares characters, returning NULL (-1) for anything it does not recognise. code2name
 * turns a code back into its lowercase name and returns an empty string for unknown codes. Each
 * X_NAME constant pairs with the X code, so a new tag needs its name, its code, a name2code branch
 * and a code2name case added together.
 */
package com.sytatra.tiku.ubb;

public class UbbTags {
    /**
     * Returned by name2code for unknown names; code2name maps it to "".
     */
    public final static int NULL = -1;
    
    public final static String B_NAME = "b";
    
    public final static String I_NAME = "i";
    
    public final static String U_NAME = "u";
    
    public final static String URL_NAME = "url";
    
    public final static String IMG_NAME = "img";
    
    public final static String TEX_NAME = "tex";
    
    public final static String SIZE_NAME = "size";
    
    public final static String COLOR_NAME = "color";
    
    public final static String UL_NAME = "ul";
    
    public final static String OL_NAME = "ol";
    
    public final static String LI_NAME = "li";
    
    public final static String P_NAME = "p";
    
    public final static String BR_NAME = "br";
    
    public final static String ICON_NAME = "icon";
    
    public final static String LABEL_NAME = "label";
   

	public final static String EM_NAME = "em";
    
    public final static int B = 0;
    
    public final static int I = 1;
    
    public final static int U = 2;
    
    public final static int URL = 3;
    
    public final static int IMG = 4;
    
    public final static int TEX = 5;
    
    public final static int SIZE = 6;
    
    public final static int COLOR = 7;
    
    public final static int UL = 8;
    
    public final static int OL = 9;
    
    public final static int LI = 10;
    
    public final static int P = 11;
    
    public final static int BR = 12;

    public final static int ICON = 13;
    
    public final static int LABEL = 14; // label tag

	public final static int EM = 15;
    
    
    public static int name2code(String name) {
        // A null name throws NullPointerException here; an empty name has length 0, matches no
        // branch and yields NULL.
        char[] data = name.toCharArray();
        int result = NULL;
        
        int start = 0; 
        int end = data.length;
        // Single-letter tags compare the exact char, so "b" gives B (0) but "B" gives NULL.
        if (end - start == 1) {
            if (data[start] == 'b') 
                result = B;
            else if (data[start] == 'i')
                result = I;
            else if (data[start] == 'u')
                result = U;
            else if (data[start] == 'p')
                result = P;
        } else if (end - start == 2) {
            // ul, ol and li are case-sensitive too, while br and em go through equalsIgnoreCase,
            // so "BR" gives BR (12) but "UL" gives NULL.
            if (data[start] == 'u' && data[start + 1] == 'l')
                result = UL;
            else if (data[start] == 'o' && data[start + 1] == 'l')
                result = OL;
            else if (data[start] == 'l' && data[start + 1] == 'i')
                result = LI;
            else if (name.equalsIgnoreCase(BR_NAME)) {
                result = BR;
            } 
            else if (name.equalsIgnoreCase(EM_NAME)) {
            	result = EM;
            } 
        } else if (end - start == 3) {
            // From here on names match in any case: "Url" has length 3 and gives URL (3).
            if (name.equalsIgnoreCase(URL_NAME)) 
                result = URL;
            else if (name.equalsIgnoreCase(IMG_NAME)) 
                result = IMG;
            else if (name.equalsIgnoreCase(TEX_NAME)) 
                result = TEX;
        } else if (end - start == 4) {
            // Length 4: "size" gives SIZE (6) and "Icon" gives ICON (13).
            if (name.equalsIgnoreCase(SIZE_NAME)) 
                result = SIZE;
            else if (name.equalsIgnoreCase(ICON_NAME)) 
                result = ICON;
        } else if (end - start == 5) {
            // Length 5 covers color (7) and label (14); longer names fall through to NULL.
            if (name.equalsIgnoreCase(COLOR_NAME)) 
                result = COLOR;
            else if (name.equalsIgnoreCase(LABEL_NAME))
            	result = LABEL;
        }
        return result;
    }
        
    public static String code2name(int code) {
        // Stays empty for codes outside 0 to 15, including NULL.
        String name = "";
        switch (code) {
            case B :
                name = B_NAME;
                break;
            case I :
                name = I_NAME;
                break;
            case U :
                name = U_NAME;
                break;
            case URL :
                name = URL_NAME;
                break;
            case IMG :
                name = IMG_NAME;
                break;
            case TEX :
                name = TEX_NAME;
                break;
            case SIZE :
                name = SIZE_NAME;
                break;
            case COLOR :
                name = COLOR_NAME;
                break;
            case UL :
                name = UL_NAME;
                break;
            case OL :
                name = OL_NAME;
                break;
            case LI :
                name = LI_NAME;
                break;
            case P :
                name = P_NAME;
                break;
            case BR :
                name = BR_NAME;
                break;
            case ICON: 
                name = ICON_NAME;
                break;
            case LABEL:
            	name = LABEL_NAME;
            	break;
            case EM:
            	name = EM_NAME;
            	break;
        }
        return name;
    }
}
