/*
 * Shows a modal dialog that guards an action behind a four-digit code. The code is generated
 * locally, shown as a remote image whose address contains the code, and compared with what the
 * user types. Both show() and a tap on the image call refreshCode, which replaces the shared code
 * field and reloads the image, so the expected value follows the latest image request. A correct
 * entry dismisses the dialog and then runs the confirm callback. A wrong entry clears the input
 * and issues a new code.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.R;

import java.util.Random;

/**
 * 验证码验证dialog
 */
public class CodeVerifyDialog extends Dialog {

    private EditText codeInput;
    private ImageView codeImage;
    private Runnable onConfirm;
    private String code;

    /**
     * Returns a string of exactly four decimal digits. nextDouble times 10000 minus 0.5 lies in
     * [-0.5, 9999.5), so rounding gives an integer from 0 to 9999 with one to four digits. Shorter
     * results are padded with random digits at random positions, so leading zeros are possible: 37
     * may become 307 and then 3071.
     */
    private static String generateCode() {
        Random random = new Random();
        StringBuffer codebuffer = new StringBuffer();
        codebuffer.append(Math.round(random.nextDouble() * Math.pow(10, 4) - 0.5));
        int codelen = 4;
        int codeLength = codebuffer.length();
        if (codeLength < codelen) {
            for (int i = 0; i < codelen - codeLength; i++) {
                // Picks an index from 0 up to and including the current length; the top value
                // means append at the end instead of insert.
                int randNumb = random.nextInt(codebuffer.length() + 1);
                if (randNumb < codebuffer.length()) {
                    codebuffer.insert(randNumb, random.nextInt(10));
                } else {
                    codebuffer.append(random.nextInt(10));
                }
            }
        }
        return codebuffer.toString();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_code) {
                refreshCode();
            } else if (id == R.id.btn_ok) {
                String inputCode = codeInput.getText().toString();
                // Empty input only shows a toast, and the current code stays valid.
                if (TextUtils.isEmpty(inputCode)) {
                    ToastUtil.showShortToast("验证码不能为空");
                } else if (TextUtils.equals(inputCode, code)) {
                    // Dismisses before running the callback, so the action runs with the dialog
                    // already closed.
                    dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                } else {
                    // reset
                    codeInput.setText("");
                    ToastUtil.showShortToast("验证码输入错误");
                    // A failed attempt replaces the code, so each code gets only one guess.
                    refreshCode();
                }
            } else if (id == R.id.btn_cancel) {
                dismiss();
            }
        }
    };

    public CodeVerifyDialog(Context context, Runnable onConfirm) {
        super(context, R.style.dialog_dim);
        this.onConfirm = onConfirm;
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        View view = getLayoutInflater().inflate(R.layout.pdt_dialog_verify, null);
        codeInput = (EditText) view.findViewById(R.id.edt_code);
        codeImage = (ImageView) view.findViewById(R.id.iv_code);
        View getCodeButton = view.findViewById(R.id.btn_get_code);
        // The button for fetching a code is hidden because the code is delivered through the
        // tappable image.
        getCodeButton.setVisibility(View.GONE);

        codeImage.setOnClickListener(clickListener);
        codeImage.setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);

        setContentView(view);
    }

    @Override
    public void show() {
        // Each show starts with an empty field and a new code, so a reopened dialog does not
        // accept the previous one.
        codeInput.setText("");
        refreshCode();
        super.show();
    }

    private void refreshCode() {
        code = generateCode();
        if (!TextUtils.isEmpty(code) && codeImage != null) {
            // The code is part of the image address, so each new code requests a different
            // picture.
            ImageLoader.with(getContext()).load(String.format("http://img.example/img/app/checkcode/%s.jpg", code)).into(codeImage);
        }
    }
}
