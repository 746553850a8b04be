package plainad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The plain ad shared by the ad-network stand-ins (there is no ad server here): a text naming the
 * network, centred on a solid colour, alone or in a dialog that a tap closes.
 */
public class PlainAd {
	/** Makes the view a plain ad: the text in textColor, centred on color. */
	public static TextView view(TextView ad, String text, int textColor, int color) {
		ad.setText(text);
		ad.setTextColor(textColor);
		ad.setBackgroundColor(color);
		ad.setGravity(Gravity.CENTER);
		return ad;
	}

	/**
	 * Puts a plain ad of width x height dp (a negative size is a LayoutParams constant) in the
	 * dialog, not yet shown; a tap on it runs onClick and closes the dialog, a close runs
	 * onDismiss (either may be null).
	 */
	public static Dialog dialog(final Dialog dialog, Activity activity, String text, int textColor,
			int color, int width, int height, final Runnable onClick, final Runnable onDismiss) {
		TextView ad = view(new TextView(activity), text, textColor, color);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClick != null) {
					onClick.run();
				}
				dialog.dismiss();
			}
		});
		if (onDismiss != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					onDismiss.run();
				}
			});
		}
		float density = activity.getResources().getDisplayMetrics().density;
		dialog.setContentView(ad, new ViewGroup.LayoutParams(width < 0 ? width : (int) (width * density),
				height < 0 ? height : (int) (height * density)));
		return dialog;
	}
}
