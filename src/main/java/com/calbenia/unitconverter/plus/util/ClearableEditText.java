package com.calbenia.unitconverter.plus.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An entry field that can tell the system it is no text editor, which keeps the soft keyboard away. */
public class ClearableEditText extends EditText {
	private boolean textEditor = true;

	public ClearableEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsTextEditor(final boolean textEditor) {
		this.textEditor = textEditor;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return textEditor;
	}
}
