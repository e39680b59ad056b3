/*
 * Wires the add-contact screen's two buttons. The add-row listener inflates a number row, with its
 * own remove button, into the form layout. The save listener reads the name from
 * AddSecureContactActivity's static field and collects each non-empty number with its spinner
 * position. It joins both lists into comma-separated strings, inserts them through the activity's
 * static database helper and returns to SecuredContactsActivity. Both listeners rely on
 * AddSecureContactActivity.onCreate having set pushAnimation, nameEditText, imagePath and
 * databaseHelper first.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import java.util.ArrayList;

public class ContactFormHelper {

    // Form Save Helper

    public static void setSaveListener(Activity activity,
                                       Button btnSubmit) {
        btnSubmit.setOnClickListener(new SaveContactListener(activity));

    }

    /**
     * Goes straight to the shared static helper, so it works only after
     * AddSecureContactActivity.onCreate has created that helper.
     */
    public static void addContact(String identifier, String name, String imagePath, String numbers, String types) {
        AddSecureContactActivity.databaseHelper
                .insertContact(identifier, name, imagePath, numbers, types);

    }

    static class SaveContactListener implements View.OnClickListener {

        /**
         * Used to look up the form on each click and to start and finish activities.
         */
        private final Activity activity;

        SaveContactListener(Activity context) {
            this.activity = context;

        }

        public void onClick(View v) {
            v.startAnimation(AddSecureContactActivity.pushAnimation);
            try {

                // The form is looked up on every click, so rows added or removed since setup are
                // all counted.
                LinearLayout formLayout = (LinearLayout) (activity
                        .findViewById(R.id.linearLayoutForm));
                int rows = formLayout.getChildCount();
                ArrayList<String> numbers = new ArrayList<String>();
                ArrayList<String> types = new ArrayList<String>();

                // The name is required
                if (AddSecureContactActivity.nameEditText.getText().toString().equals("")) {
                    // Only an empty name is rejected here; the save button itself stays hidden
                    // until the name has two characters.
                    Toast toast = Toast.makeText(activity.getApplicationContext(),
                            "Please enter name.", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // Validate rows; empty numbers are skipped
                    if (rows > 0) {

                        // Each child is cast to LinearLayout and is expected to hold the number
                        // field and type spinner from the rowdetail layout.
                        for (int i = 0; i < formLayout.getChildCount(); i++) {
                            LinearLayout row = (LinearLayout) formLayout
                                    .getChildAt(i);
                            EditText numberText = (EditText) (row
                                    .findViewById(R.id.editDescricao));
                            Spinner typeSpinner = (Spinner) (row
                                    .findViewById(R.id.spinnerCategory));
                            // A row with an empty number is dropped together with its type, so the
                            // two lists stay the same length and in step.
                            if (!numberText.getText().toString()
                                    .equals("")) {
                                numbers.add(numberText.getText().toString());
                                // The type is stored as the spinner's position index, not its
                                // label; for example, the third entry is saved as "2".
                                types.add(Integer.toString(typeSpinner
                                        .getSelectedItemPosition()));

                            }

                        }

                        // If there are rows but every number is empty, nothing is saved and no
                        // message is shown.
                        if (numbers.size() != 0) {
                            // save contact
                            String identifier = "1";
                            String name = AddSecureContactActivity.nameEditText
                                    .getText().toString();
                            String imagePath = AddSecureContactActivity.imagePath;

                            // ArrayList.toString gives "[5551234, 5559876]". The brackets are cut
                            // off and all whitespace is removed below, which leaves
                            // "5551234,5559876", the format getAllContacts splits on commas.
                            // Spaces typed inside a number are removed as well.
                            String strNumbers = numbers.toString();
                            strNumbers = strNumbers.substring(
                                    strNumbers.indexOf("[") + 1, strNumbers.lastIndexOf("]"));

                            String strTypes = types.toString();
                            strTypes = strTypes.substring(strTypes.indexOf("[") + 1,
                                    strTypes.lastIndexOf("]"));

                            addContact(identifier, name, imagePath, strNumbers.replaceAll("\\s+", ""), strTypes.replaceAll("\\s+", ""));
                            Intent intent = new Intent(activity.getApplicationContext(),
                                    SecuredContactsActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        // Error - None phone number is entered
                    } else {
                        // Reached only when the form has no rows at all.
                        Toast toast = Toast.makeText(activity.getApplicationContext(),
                                "Please enter number.", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            } catch (Exception exceptionSubmission) {
                // Any failure, including a failed insert, is only logged and the screen stays
                // open.
                exceptionSubmission.printStackTrace();
            }
        }
    }

    /**
     * The form layout is resolved once here, so this must be called after setContentView.
     */
    public static void setAddRowListener(Activity activity,
                                         Button btnAddRow) {
        btnAddRow.setOnClickListener(new AddRowListener(activity,
                (LinearLayout) activity
                        .findViewById(R.id.linearLayoutForm)));

    }

    static class AddRowListener implements View.OnClickListener {
        private final LinearLayout formLayout;
        private final Activity activity;

        AddRowListener(Activity activity, LinearLayout formLayout) {
            this.activity = activity;
            this.formLayout = formLayout;
        }

        // Add a new number row to the form
        public void onClick(View v) {
            v.startAnimation(AddSecureContactActivity.pushAnimation);
            try {
                LayoutInflater inflater = activity
                        .getLayoutInflater();
                // Inflated with no parent, so explicit WRAP_CONTENT params are set before the row
                // is added.
                final LinearLayout rowLayout = (LinearLayout) inflater.inflate(
                        R.layout.rowdetail, null);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(lp);
                Button btnRemove = (Button) rowLayout
                        .findViewById(R.id.btnRemove);
                // Each remove button captures its own row, so it removes exactly that row from the
                // form.
                btnRemove.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        v.setAnimation(AddSecureContactActivity.pushAnimation);
                        formLayout.removeView(rowLayout);
                    }
                });
                // Add the row to the form layout
                formLayout.addView(rowLayout);
            } catch (Exception exceptionAddNew) {
                exceptionAddNew.printStackTrace();
            }
        }
    }
}
