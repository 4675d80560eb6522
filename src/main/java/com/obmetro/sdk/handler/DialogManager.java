/*
 * Queues dialogs and shows them one at a time. showDialogs takes the head, shows it, and when that
 * dialog is dismissed shows the next, until the queue is empty. Once an OkRealNameDialog has been
 * queued, addDialog refuses every later dialog.
 */
package com.obmetro.sdk.handler;

import android.app.Dialog;
import android.content.DialogInterface;

import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.utils.OkLogger;

import java.util.LinkedList;
import java.util.Queue;

public class DialogManager {
    public static DialogManager SINGLETON;

    public Queue<Dialog> dialogQueue = new LinkedList<>();

    // 已加入OkRealNameDialog后不再接受新的对话框
    public boolean isOkRealNameDialogShowing = false;

    public static DialogManager getInstance() {
        if (SINGLETON == null) {
            synchronized (DialogManager.class) {
                if (SINGLETON == null) {
                    SINGLETON = new DialogManager();
                }
            }
        }
        return SINGLETON;
    }

    public boolean addDialog(final Dialog dialog) {
        OkLogger.d("addDialog: " + dialog.getClass().getCanonicalName());
        // Nothing in this class clears the flag, so the refusal lasts for the life of the
        // instance.
        if (isOkRealNameDialogShowing) {
            OkLogger.d("addDialog: return false");
            isOkRealNameDialogShowing = true;
            return false;
        }

        if (dialog instanceof OkRealNameDialog) {
            isOkRealNameDialogShowing = true;
        }
        return dialogQueue.offer(dialog);
    }

    public void clearAllDialog() {
        Dialog dialog;
        // Only dialogs still waiting are dismissed. The one currently on screen was already polled
        // out, so it stays.
        while ((dialog = dialogQueue.poll()) != null) {
            dialog.dismiss();
        }
    }

    public void showDialogs() {
        final Dialog firstDialog = dialogQueue.poll();

        if (firstDialog != null) {
            firstDialog.show();
            // The listener is set after show. Each dismissal triggers the next poll, and an empty
            // queue ends the chain.
            firstDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    showDialogs();
                }
            });
        }
    }
}
