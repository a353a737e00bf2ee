/*
 * Dialog button handler whose action depends on kind. Kind 0 opens a web link in a viewer app and
 * ignores any failure, such as no app being able to handle it. Kind 1 opens this app's page in
 * system settings. Any other kind finishes the fragment's activity if it is still open.
 * ConnectFragment's device dialog uses kind 2 for its cancel button.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ConnectFragment fragment;
    public DialogButtonListener(final ConnectFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(DialogInterface dialog,int position){

        switch (kind){
            case 0:

                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/app")));
                } catch (Exception ex) {
                }

                break;
            case 1: {

                Intent intent = new Intent();
                Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(uri);
                fragment.startActivity(intent);

                break;
            }
            default:

                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.getActivity().finish();
                }

                break;
        }

    }
}
