// Working replacement for the colour picker library (not served): a dialog with red, green, blue
// (and, when asked, alpha) sliders over a swatch of the colour. OK hands the colour to the activity
// that shows it; closing it without OK tells the activity so.
package afzkl.development.colorpickerview.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class a extends DialogFragment {

    public interface a_2 {
        void a(int dialogId);

        void a(int dialogId, int color);
    }

    private final SeekBar[] bars = new SeekBar[4];
    private View swatch;
    private boolean picked;

    public static a a(int dialogId, String title, String okText, int initialColor, boolean showAlpha) {
        a dialog = new a();
        Bundle args = new Bundle();
        args.putInt("id", dialogId);
        args.putString("title", title);
        args.putString("ok", okText);
        args.putInt("color", initialColor);
        args.putBoolean("alpha", showAlpha);
        dialog.setArguments(args);
        return dialog;
    }

    /** The colour that the sliders set: alpha, red, green, blue. */
    public int getColor() {
        return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        int color = args.getInt("color");
        int[] channels = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(getActivity());
        swatch.setBackgroundColor(color);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        for (int channel = 0; channel < 4; channel++) {
            bars[channel] = new SeekBar(getActivity());
            bars[channel].setMax(255);
            bars[channel].setProgress(channels[channel]);
            bars[channel].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    swatch.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            if (channel > 0 || args.getBoolean("alpha")) {
                layout.addView(bars[channel]);
            }
        }
        String ok = args.getString("ok");
        return new AlertDialog.Builder(getActivity(), getTheme())
                .setTitle(args.getString("title"))
                .setView(layout)
                .setPositiveButton(ok == null ? "OK" : ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked = true;
                        ((a_2) getActivity()).a(args.getInt("id"), getColor());
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!picked && getActivity() != null) {
            ((a_2) getActivity()).a(getArguments().getInt("id"));
        }
        super.onDismiss(dialog);
    }
}
