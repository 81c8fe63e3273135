/*
 * Edit text for chip input that lets its owner wrap the input connection handed to the keyboard;
 * with a wrapper present it also rewrites the editor's IME options so the keyboard offers a DONE
 * action on its Enter key.
 */
package com.bribetro.csm.baseView;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Represents the input portion of a {@link ChipsView}.
 *
 */
public class ChipsEditText extends AppCompatEditText {

	private InputConnectionWrapperInterface mInputConnectionWrapperInterface;

	public interface InputConnectionWrapperInterface {
		InputConnection getInputConnection(InputConnection ic);
	}

	public ChipsEditText(Context context, InputConnectionWrapperInterface listener) {
		super(context);
		mInputConnectionWrapperInterface = listener;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
		if(mInputConnectionWrapperInterface != null) {
			// The wrapper gets the default connection first; editorInfo is then edited in place
			// and read by the keyboard after this method returns.
			InputConnection mInputConnection = mInputConnectionWrapperInterface.getInputConnection(super.onCreateInputConnection(editorInfo));
			// The test below is a bitwise AND, so any action sharing a bit with IME_ACTION_DONE
			// also passes and is replaced by DONE.
			int imeActions = editorInfo.imeOptions&EditorInfo.IME_MASK_ACTION;
			if ((imeActions&EditorInfo.IME_ACTION_DONE) != 0) {
				/**
				 * clear the existing action
				 */
				editorInfo.imeOptions ^= imeActions;
				/**
				 * set the DONE action
				 */
				editorInfo.imeOptions |= EditorInfo.IME_ACTION_DONE;
			}
			// Clearing this flag lets the keyboard put the action on its Enter key instead of a
			// plain newline.
			if ((editorInfo.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
				editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
			}

			return mInputConnection;
		}else {
			// Without a wrapper the options stay as the superclass set them.
			return super.onCreateInputConnection(editorInfo);
		}
	}
}
