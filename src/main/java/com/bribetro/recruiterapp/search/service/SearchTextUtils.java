/*
 * Normalizes quoted search keywords and maps a keyword section id to its background colour, hint
 * colour and description. Ids 0, 1 and 2 select the three sections; any other id falls back to the
 * section-0 colours or an empty description.
 */
package com.bribetro.recruiterapp.search.service;

import android.text.TextUtils;

import com.bribetro.recruiterapp.R;

public class SearchTextUtils {

	/**
	 * Text that is null, empty, one character long or not starting with a quote is returned
	 * unchanged. Otherwise the leading quote, any trailing quote and the surrounding spaces are
	 * removed. For quote, space, java, space, quote, withquotes true gives java and false gives
	 * java wrapped again in quotes.
	 */
	public static String stripQuotes(String text, boolean withquotes){
		if(!TextUtils.isEmpty(text)){
			int l = text.length();
			if(l>1){
				if(text.charAt(0) == '"'){
					StringBuilder buffer;
					if(text.charAt(l-1) == '"'){
						buffer = new StringBuilder(text.substring(1, l-1));
						buffer = new StringBuilder(buffer.toString().trim());
					}else{
						buffer = new StringBuilder(text.substring(1, l));
						buffer = new StringBuilder(buffer.toString().trim());
					}
					if(!withquotes)
						text = SearchTextUtils.addQuotes(buffer.toString());
					else
						text = buffer.toString();
				}

			}
		}
		return text;
	}
	/**
	 * add quotes to string if needed
	 * @param text
	 * @return
	 */
	public static String addQuotes(String text){
		// Requires non-null text. It trims, then adds whichever end quote is missing, so java
		// gives java in quotes, an empty string gives two quotes, and a lone quote character is
		// returned as is.
		text = text.trim();
		StringBuilder buffer;
		if (text.length() != 0 && text.charAt(0) == '"')
			buffer = new StringBuilder(text);
		else {
			buffer = new StringBuilder("\"");
			buffer.append(text);
		}
		if (text.length() == 0 || text.charAt(text.length() - 1) != '"')
			buffer.append("\"");
		return buffer.toString();
	}
	/**
	 * set background according to different section type
	 *
	 * @param id
	 *            type of section
	 * @return background
	 */
	public static int getBackgroundColor(int id) {
		int back = R.color.blue_background_color;
		switch (id) {
		case 0:
			back = R.color.blue_background_color;
			break;

		case 1:
			back = R.color.all_key_background;
			break;

		case 2:
			back = R.color.exclude_key_background;
			break;

		default:
			break;
		}
		return back;
	}

	/**
	 * set description text according to different section type
	 *
	 * @param id
	 *            type of section
	 * @return text
	 */
	public static String getKeywordDescription(int id) {
		String text = "";
		switch (id) {
		case 0:
			text = "Any of these keywords will be searched";
			break;
		case 1:
			text = "All of these keywords will be searched";
			break;

		case 2:
			text = "Excluded keywords will not be searched";
			break;

		default:
			break;
		}
		return text;
	}

	public static int getHintColor(int id) {
		int back = R.color.any_hint_color;
		switch (id) {
		case 0:
			back = R.color.any_hint_color;
			break;

		case 1:
			back = R.color.all_hint_color;
			break;

		case 2:
			back = R.color.exclude_hint_color;
			break;

		default:
			break;
		}
		return back;
	}

}
