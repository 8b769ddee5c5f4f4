package com.company.galvanex.customcomponent;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The Class MailAutoCompleteEditText.
 */
public class MailAutoCompleteEditText extends EditText {

	/**
	 * Instantiates a new mail auto complete edit text.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attribute set
	 */
	public MailAutoCompleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addAutoComplete();
	}

	/** The domains. */
	public String[] domains = null;

	/**
	 * Gets the domains.
	 * 
	 * @param who
	 *            the who
	 * @return the domains
	 */
	public static String[] getDomains(MailAutoCompleteEditText who) {
		// Returns the domains field of the given view; the completion loop iterates this array.
		return who.domains;
	}

	/**
	 * Adds the auto complete mechanism to the editText
	 */
	public final void addAutoComplete() {

		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence sequence, int start,
					int before, int count) {

			}

			public String previousText = "";
			public boolean updating = false;

			// Completes the part after "@" with the first domain that starts with it. This only
			// happens once the text is longer than two characters and has grown since the last
			// change, so deleting never completes again.
			public void afterTextChanged(Editable editable) {

				final String text = editable.toString();
				final int length = text.length();

				if (length == 0 || updating) {
					return;
				}
				if (length > 2 && length > previousText.length()) {
					int index = text.indexOf("@");
					if (index != -1) {
						String host = text.substring(index + 1);

						for (String estimation : getDomains(MailAutoCompleteEditText.this)) {
							if (estimation.startsWith(host)) {
								String update = text.substring(0, index + 1)
										+ estimation;
								// setText calls this watcher again; the flag makes that nested
								// call return at once.
								updating = true;
								setText(update);
								setSelection(text.length(), update.length());
								updating = false;
								break;
							}
						}
					}

				}
				previousText = editable.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {

			}
		});
	}

}
