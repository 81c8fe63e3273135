package com.bribetro.csm.baseView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetro.recruiterapp.AppStyleables;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.helper.ToastHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A view which displays 'Chips' for each line of text entered in the view.
 *
 */
public class ChipsView extends ScrollView implements ChipsEditText.InputConnectionWrapperInterface {

	private static final String TAG = "ChipsView";
	/**
	 * Sizes here are in dp and are multiplied by mDensity before use. CHIP_RIGHT_MARGIN is the
	 * exception: it is added to the margin in raw pixels.
	 */
	public static final int	CHIP_HEIGHT = 32;
	public static final int	DEFAULT_VERTICAL_SPACING = 1;
	public static final int CHIP_RIGHT_MARGIN = 5;
	/**
	 * -1 means no height limit. See onMeasure.
	 */
	private static final int DEFAULT_MAX_HEIGHT = -1;
	private static final int SPACING_TOP = 4;
	private static final int SPACING_BOTTOM = 4;

	private int mMaxHeight;
	private int mVerticalSpacing;
	private List<Chip> mChipList = new ArrayList<Chip>();

	private ChipsListener mChipsListener;
	private ChipsEditText mEditText;
	private Object mCurrentEditTextSpan;
	private RelativeLayout mChipsContainer;
	private ChipsVerticalLinearLayout mRootChipsLayout;
	private float mDensity;
	private EditTextListener mEditTextListener;

	public interface ChipsListener {
		public void onChipAdded(Chip chip);
		public void onChipDeleted(Chip chip);
		public void onTextChanged(CharSequence text);
	}

	/**
	 * mLabel keeps the full text. mDisplayLabel is cut to 25 characters plus "...", so a
	 * 30-character label shows its first 25 characters.
	 */
	public class Chip implements OnClickListener {

		private static final int MAX_LABEL_LENGTH = 25;

		public String mLabel;
		public String mDisplayLabel;

		private LinearLayout mView;
		private TextView mTextView;

		public Chip(String label) {
			super();
			mDisplayLabel = label;
			mLabel = label;

			if (mDisplayLabel.length() > MAX_LABEL_LENGTH) {
				mDisplayLabel = mDisplayLabel.substring(0,MAX_LABEL_LENGTH) + "...";
			}
		}

		/**
		 * The view is inflated once and cached. Its height is CHIP_HEIGHT dp, so 64 px at density
		 * 2.
		 */
		public View getView() {
			if (mView == null) {
				mView = (LinearLayout) View.inflate(getContext(), R.layout.chip_view, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(mDensity*(CHIP_HEIGHT)));
				mView.setLayoutParams(params);
				mTextView = (TextView) mView.findViewById(R.id.tv_name);
				mView.setBackgroundResource(R.drawable.circular_chips);
				mView.setOnClickListener(this);
				mTextView.setText(mDisplayLabel);
			}

			return mView;
		}

		@Override
		public void onClick(View view) {
			mEditText.clearFocus();
			if(view.getId() ==  mView.getId()){
				ChipsView.this.onChipInteraction(this,false);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChipsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initAttr(context, attrs);
		init();
	}

	public ChipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttr(context, attrs);
		init();
	}

	public ChipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(context, attrs);
		init();
	}

	public ChipsView(Context context) {
		super(context);
		mMaxHeight = DEFAULT_MAX_HEIGHT;
		init();
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		// Report focus as handled so no descendant takes it automatically.
		return true;
	}

	private void init() {

		mDensity = this.getResources().getDisplayMetrics().density;

		/**
		 * Container holding the focus catcher, the edit text and the chips.
		 */
		mChipsContainer = new RelativeLayout(getContext());
		addView(mChipsContainer);

		/**
		 * first view which is placed above all the chips to get
		 * the focus if user click on empty area below the chips
		 */
		LinearLayout linearLayout = new LinearLayout(getContext()) ;
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		linearLayout.setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);
		mChipsContainer.addView(linearLayout);

		// Passing this makes the edit text wrap its input connection in
		// KeyInterceptingInputConnection, which handles backspace and enter.
		mEditText = new ChipsEditText(getContext(), this);
		mEditText.setId(R.id.et_keyword_search);
		RelativeLayout.LayoutParams etParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mEditText.setLayoutParams(etParams);
		mEditText.setMinHeight((int)(mDensity * CHIP_HEIGHT));
		mEditText.setPadding(0, 0, 0, 0);
		// The multiplier stretches each text line to CHIP_HEIGHT dp so that typed lines line up
		// with chip rows. mVerticalSpacing stays 0 with the Context-only constructor, because
		// initAttr is not called there.
		mEditText.setLineSpacing(mVerticalSpacing, mDensity * CHIP_HEIGHT / mEditText.getLineHeight());
		mEditText.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// This keeps the keyboard from switching to a fullscreen extract editor in landscape.
		mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		/**
		 * To customize the cursor of the edit text
		 */
		try {
			// This writes a private TextView field through reflection. If the field is missing or
			// inaccessible, the error is shown through ToastHelper and the default cursor remains.
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(mEditText, R.drawable.keyword_et_cursor);
		} catch (Exception ignored) {
			ToastHelper.showError(ignored);
		}

		// Child order matters. The chips layout is added after the edit text, so it is drawn over
		// it and the edit text is offset only by topMargin and a leading margin.
		mChipsContainer.addView(mEditText);

		mRootChipsLayout = new ChipsVerticalLinearLayout(getContext(), mVerticalSpacing);
		mRootChipsLayout.setOrientation(LinearLayout.VERTICAL);
		mRootChipsLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// This top padding must match the SPACING_TOP term in the topMargin formula in
		// onChipsChanged.
		mRootChipsLayout.setPadding(0, (int)(mDensity * SPACING_TOP), 0, 0);

		mChipsContainer.addView(mRootChipsLayout);

		initListener();
	}

	/**
	 * Initializes listener for Edit text and ChipsView.
	 */
	private void initListener() {

		mChipsContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.requestFocus();
				unselectAllChips();
			}

		});

		mEditTextListener = new EditTextListener();
		mEditText.addTextChangedListener(mEditTextListener);

		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					unselectAllChips();
				}
			}

		});
	}

	/**
	 * Initializes attributes from the layout.
	 *
	 */
	private void initAttr(Context context, AttributeSet attrs) {
		// Indices 0 and 1 are read as max height and vertical spacing. The TypedArray must be
		// recycled even if reading fails.
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, AppStyleables.ChipsView, 0, 0);
		try {
			mMaxHeight = arr.getDimensionPixelSize(0, DEFAULT_MAX_HEIGHT);
			mVerticalSpacing = arr.getDimensionPixelSize(1, (int)(context.getResources().getDisplayMetrics().density * DEFAULT_VERTICAL_SPACING));
		} finally {
			arr.recycle();
		}
	}

	/**
	 * get input connect (public api for chips edit text)
	 *
	 */
	@Override
	public InputConnection getInputConnection(InputConnection ic) {
		return new KeyInterceptingInputConnection(ic);
	}

	/**
	 * Adds a chip with the given label.
	 *
	 */
	public void addChip(final String label) {
		Chip newChip = new Chip(label);
		mChipList.add(newChip);
		if(mChipsListener != null) {
			mChipsListener.onChipAdded(newChip);
		}

		// The listener is notified before the relayout. The scroll is posted so it runs after the
		// new chip has been laid out.
		onChipsChanged(true);

		post(new Runnable() {
			@Override
			public void run() {
				ChipsView.this.fullScroll(FOCUS_DOWN);
			}
		});
	}

	/**
	 * Returns a read-only view of the current chips.
	 */
	public List<Chip> getChips() {
		// This is a live read-only view, so later chip changes show through it.
		return Collections.unmodifiableList(mChipList);
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void setChipsListener(ChipsListener chipsListener) {
		mChipsListener = chipsListener;
	}

	/**
	 * To implement custom logic on Text Change, has overrides for below methods {@link TextWatcher}
	 */
	private class EditTextListener implements TextWatcher {

		private boolean mIsPasteTextChange = false;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (count > 1) {
				mIsPasteTextChange = true;
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (mChipsListener != null) {
				// The live Editable is passed, not a copy of its text.
				mChipsListener.onTextChanged(editable);
			}
		}
	}

	/**
	 * Intercepts the InputConnection in order to be able to support chip deletion when hitting backspace.
	 */
	private class KeyInterceptingInputConnection extends InputConnectionWrapper {

		public KeyInterceptingInputConnection(InputConnection inputConnection) {
			super(inputConnection, true);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			return super.commitText(text, newCursorPosition);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// Soft keyboards often send backspace as deleteSurroundingText(1, 0) rather than as a
			// key event. On empty text it is turned into DEL key events so that sendKeyEvent
			// deletes the last chip.
			if (mEditText.length() == 0 && beforeLength == 1 && afterLength == 0) {
				// Delete was pressed
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}

			return super.deleteSurroundingText(beforeLength, afterLength);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			// DEL on empty text removes the last chip and is consumed. ENTER down appends a
			// newline itself, while the matching ENTER up falls through to super.
			if (mEditText.length() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				deleteLastChip();
				return true;
			} else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				mEditText.append("\n");
				return true;
			}
			return super.sendKeyEvent(event);
		}
	}

	/**
	 * Delete the last full chip.
	 * If there are no chips, do nothing.
	 */
	private void deleteLastChip() {
		// With no chips this does nothing, and the listener is not called.
		if (mChipList.size() > 0) {
			Chip chipToDelete = mChipList.get(mChipList.size() - 1);

			mChipList.remove(chipToDelete);

			if (mChipsListener != null) {
				mChipsListener.onChipDeleted(chipToDelete);
			}

			onChipsChanged(true);
		}
	}

	/**
	 * Refreshes the chip layout without excepting any chip.
	 */
	private void unselectAllChips() {
		unselectChipsExcept(null);
	}

	/**
	 * Refreshes the chip layout; chip selection is not implemented, so the given chip is not used.
	 */
	private void unselectChipsExcept(Chip except) {
		onChipsChanged(false);
	}

	/**
	 * Handle what happens when one of the chips has been operated upon (selected/unselected/deleted).
	 */
	private void onChipInteraction(int chipNum) {
		// An out-of-range index is logged instead of thrown.
		try {
			Chip chip = mChipList.get(chipNum);
			if (chip != null) {
				onChipInteraction(chip, true);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "Out of bounds", e);
		}
	}

	/**
	 * Handle what happens when one of the chips has been operated upon (selected/unselected/deleted).
	 */
	private void onChipInteraction(Chip chip, boolean allowFocusToEdit) {
		// Refresh the chip layout
		unselectChipsExcept(chip);

		// Now ensure that this chip is deleted.
		mChipList.remove(chip);

		if(mChipsListener != null) {
			mChipsListener.onChipDeleted(chip);
		}
		onChipsChanged(true);

		// Allow focus to move to the edit text
		if(allowFocusToEdit) {
			addLeadingMarginSpan();
			mEditText.requestFocus();
			mEditText.setSelection(mEditText.length());
		}

	}

	/**
	 * Handle ENTER key presses.
	 */
	private void onEnterPressed(String text) {
		if (text != null && text.length() > 0) {
			mEditText.setSelection(0);
		}
	}

	/**
	 * Deletes the last chip, if there is one.
	 */
	private void selectOrDeleteLastChip() {
		if (mChipList.size() > 0) {
			onChipInteraction(mChipList.size() - 1);
		}
	}

	/**
	 * Every call rebuilds the edit text content through addLeadingMarginSpan(int), which replaces
	 * it with an empty string, so any typed text is cleared.
	 */
	public void onChipsChanged(final boolean moveCursor) {
		// We need to wait until the chips are laid out to get the right coords
		ChipsVerticalLinearLayout.TextLineParams textLineParams = mRootChipsLayout.onChipsChanged(mChipList);

		// A null result means the chips are not laid out yet. The whole update is retried on the
		// next message loop pass, as often as needed.
		if (textLineParams == null) {

			post(new Runnable() {
				@Override
				public void run() {
					onChipsChanged(moveCursor);
				}
			});

			return;
		}

		// Place the edit text on the row of the last chip
		RelativeLayout.LayoutParams editTextLayoutParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
		// Example with row 2, density 2 and spacing 2 px: (4 + 2*32)*2 + 2*2 = 140 px.
		editTextLayoutParams.topMargin = (int)((SPACING_TOP +(textLineParams.row * CHIP_HEIGHT)) * mDensity) + (textLineParams.row * mVerticalSpacing);
		mEditText.setLayoutParams(editTextLayoutParams);

		addLeadingMarginSpan(textLineParams.lineMargin);

		if (moveCursor) {
			mEditText.setSelection(mEditText.length());
		}
	}

	private void addLeadingMarginSpan() {
		Spannable mText = mEditText.getText();
		if (mCurrentEditTextSpan != null) {
			mText.removeSpan(mCurrentEditTextSpan);
		}
		mText.setSpan(mCurrentEditTextSpan, 0,0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mEditText.setText(mText);
	}

	private void addLeadingMarginSpan(int lineMargin) {

		Spannable stringSpan = new SpannableString("");

		if (mCurrentEditTextSpan != null) {
			stringSpan.removeSpan(mCurrentEditTextSpan);
		}

		// The first line is indented past the chips on the last row. For example, lineMargin 300
		// gives an indent of 305 px.
		mCurrentEditTextSpan = new LeadingMarginSpan.Standard(lineMargin + CHIP_RIGHT_MARGIN, 0);

		stringSpan.setSpan(mCurrentEditTextSpan, 0,0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		mEditText.setText(stringSpan);

	}

	/**
	 * Override the default behaviour to support max height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int heightSpec;

		// AT_MOST caps the view at mMaxHeight, and taller content scrolls. Without a limit the
		// parent's spec is used unchanged.
		if (mMaxHeight != DEFAULT_MAX_HEIGHT) {
			// We have a max height, use that
			heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
		} else {
			// No max height, use the default
			heightSpec = heightMeasureSpec;
		}

		super.onMeasure(widthMeasureSpec, heightSpec);

	}
}
