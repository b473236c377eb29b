/*
 * Helpers for UBB parameters: building a label URL for a label bitmap, reading label and resId
 * back from such a query string, and splitting "WxH" size strings into float or int pairs. Blank
 * or malformed sizes return a zero pair.
 */
package com.sytatra.tiku.ubb;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.edu.android.common.util.NumberUtils;
import com.edu.android.common.util.StringUtils;
import com.edu.android.common.util.UrlUtils;

import org.apache.http.NameValuePair;

public class UbbUtils {
	public static final String UBB_SIZE_PARAM_DELIMITER = "x";

	@SuppressLint("DefaultLocale")
	public static String genLabelBitmapUrl(String labelText, int labelIcon,
			String theme) {
		// Builds the query that parseLabelParam reads back (label, resId and theme), with only the
		// label text passed through UrlUtils.encodeUrl.
		return String.format(
				"uni://label?label=%s&resId=%d&theme=%s",
				UrlUtils.encodeUrl(labelText), labelIcon, theme);

	}

	public static Pair<String, Integer> parseLabelParam(String paramString) {
		if (StringUtils.isBlank(paramString)) {
			return new Pair<String, Integer>("", 0);
		}

		String label = "";
		int resId = 0;

		String q = UrlUtils.getQuery(paramString);
		// For a repeated key the last pair wins; a missing resId leaves 0, and toInt is given 0 as
		// its fallback.
		for (NameValuePair p : UrlUtils.queryToPairs(q)) {
			if (p.getName().equals("label")) {
				label = p.getValue();
			}
			if (p.getName().equals("resId")) {
				resId = NumberUtils.toInt(p.getValue(), 0);
			}
		}
		return new Pair<String, Integer>(label, resId);
	}
	
	public static Pair<Float, Float> parseFormulaSize(String sizeParam) {
		if (StringUtils.isBlank(sizeParam)  || !sizeParam.contains(UBB_SIZE_PARAM_DELIMITER)) {
			return new Pair<Float, Float>(0f, 0f);
		}
		float ww = 0f;
		float hh = 0f;
		// split takes a regex and drops trailing empty strings, so "12.5x8" gives (12.5, 8.0),
		// while "120x" gives one part and "1x2x3" three parts, both returning (0, 0).
		String[] arg = sizeParam.split(UBB_SIZE_PARAM_DELIMITER);
		if (arg.length != 2) {
			return new Pair<Float, Float>(0f, 0f);
		}
		ww = NumberUtils.toFloat(arg[0]);
		hh = NumberUtils.toFloat(arg[1]);
		return new Pair<Float, Float>(ww, hh);
	}
	
	public static Pair<Integer, Integer> parseImageSize(String sizeParam) {
		if (StringUtils.isBlank(sizeParam) || !sizeParam.contains(UBB_SIZE_PARAM_DELIMITER)) {
			return new Pair<Integer, Integer>(0, 0);
		}
		int ww = 0;
		int hh = 0;
		// Same rules as parseFormulaSize but with int parts: "300x200" gives (300, 200).
		String[] arg = sizeParam.split(UBB_SIZE_PARAM_DELIMITER);
		if (arg.length != 2) {
			return new Pair<Integer, Integer>(0, 0);
		}

		ww = NumberUtils.toInt(arg[0]);
		hh = NumberUtils.toInt(arg[1]);
		return new Pair<Integer, Integer>(ww, hh);
	}
	
	@SuppressWarnings("unused")
	public static Pair<Integer, Integer> myParseImageSize(String sizeParam) {
		if (sizeParam == null) {
			return new Pair<Integer, Integer>(0, 0);
		} else {
			int ewidth = 0;
			int eheight = 0;
			
			int index = sizeParam.lastIndexOf("?");
			if (index <= 0) {
				return new Pair<Integer, Integer>(0, 0);
			}
			
			String paramvalues = sizeParam.substring(index, sizeParam.length());
			index = sizeParam.lastIndexOf("&");
			if (index <= 0) {
				return new Pair<Integer, Integer>(0, 0);
			}
	
			// Width text runs from after "width=" to the last '&' and height from after "height="
			// to the end, each with a trailing px cut off: "a.png?width=100px&height=50px" gives
			// (100, 50).
			int windex = sizeParam.indexOf("width");
			int hindex = sizeParam.indexOf("height");
			if (windex > 0 && hindex > 0) {
				String width = sizeParam.substring(windex + 6, index);
				String height = sizeParam.substring(hindex + 7, sizeParam.length());
				width = width.trim();
				height = height.trim();
	
				int ppindex = width.indexOf("px");
				int hpindex = height.indexOf("px");
				if(ppindex > 0){
					width = width.substring(0, ppindex);
				}
				if(hpindex > 0){
					height = height.substring(0, hpindex);
				}
				ewidth = NumberUtils.toInt(width);
				eheight = NumberUtils.toInt(height);
			}
			return new Pair<Integer, Integer>(ewidth, eheight);
		}
	}
	
	
}
