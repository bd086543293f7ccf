/*
 * Shows a black confirmation screen with a success message and one button that closes it;
 * MainActivity opens it after each instrument change. The button switches to its pressed drawable
 * just before finish() returns to the previous screen.
 */
package olga.moi.pianokey;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConfirmActivity extends Activity {

    private Button imageBtnOk;
    private RelativeLayout mainRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mainRelativeLayout = findViewById(R.id.mainRelativeLayout);
        mainRelativeLayout.setBackgroundColor(Color.BLACK);

        imageBtnOk = findViewById(R.id.imageBtnOk);

        TextView textViewDone = findViewById(R.id.textViewDone);

        View.OnClickListener ocl = new View.OnClickListener() {

            public void onClick(View view) {
                // Matching on the view id lets one listener serve several views; only imageBtnOk
                // is handled, and any other id falls through and does nothing.
                switch (view.getId()) {
                    case R.id.imageBtnOk:
                        imageBtnOk.setBackgroundResource(R.drawable.buttondown);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        imageBtnOk.setOnClickListener(ocl);
        textViewDone.setText(R.string.confirm_success_message);
    }

}
