/*
 * Reformats an EditText's card number into groups of four digits separated by spaces as the user
 * types. beforeTextChanged clears the shared buffer and counts the existing spaces, and
 * onTextChanged copies the new text into the buffer and decides whether to reformat.
 * afterTextChanged rebuilds the spaced text, writes it back and repositions the cursor.
 */
package com.sh.yunrich.huishua.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号输入格式化，每四位插入一个空格
 * editText.addTextChangedListener(new CardNumberWatcher(editText));
 */
public class CardNumberWatcher implements TextWatcher {

    private EditText editText;

    public CardNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    int beforeLength = 0;// 编辑框中内容的原本长度
    int afterLength = 0;// 编辑框中内容在经过replace后的长度
    boolean shouldFormat = false;// 标识是否需要重新格式化
    int cursor = 0;// 光标所在位置
    private char[] chars;// temp array of all characters
    private StringBuffer buffer = new StringBuffer();
    int spaceCount = 0;// 编辑框中已存在的空格数

    @Override
    public void afterTextChanged(Editable editable) {
        if (shouldFormat) {
            cursor = editText.getSelectionEnd();// 获取当前光标位置
            int index = 0;
            // 去掉空格
            while (index < buffer.length()) {
                if (buffer.charAt(index) == ' ') {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }
            int count = 0;
            for (int i = 0; i < buffer.length(); i++) {
                // The buffer grows with each insert, so indexes 4, 9, 14 and 19 each fall after
                // four more digits: "123456789" becomes "1234 5678 9". The loop ends at the
                // current length, so "12345678" gets no trailing space, and digits beyond the 16th
                // stay ungrouped.
                if (i == 4 || i == 9 || i == 14 || i == 19) {
                    buffer.insert(i, ' ');
                    count++;
                }
            }
            // The cursor moves right only when spaces were added; it is then clamped into the new
            // text.
            if (count > spaceCount) {// 若count>spaceCount，表示新增了空格，光标需后移
                cursor = cursor + (count - spaceCount);
            }
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String result = buffer.toString();
            if (cursor > result.length()) {
                cursor = result.length();
            } else if (cursor < 0) {
                cursor = 0;
            }
            // setText re-enters this watcher. Because shouldFormat is still true, onTextChanged
            // resets it to false and the nested afterTextChanged does nothing, which stops an
            // endless loop.
            editText.setText(result);
            Selection.setSelection(editText.getText(), cursor);
            shouldFormat = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        beforeLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        afterLength = s.length();
        buffer.append(s.toString());
        // Formats only when the length changed and the new text exceeds 3 characters.
        if (afterLength != beforeLength && afterLength > 3 && !shouldFormat) {
            shouldFormat = true;
        } else {
            shouldFormat = false;
        }
    }

}
