/*
 * Keeps the title, hint, button and image views of one employee management row together with its
 * owning adapter, so recycled rows skip view lookups.
 */
package com.elnetor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于员工管理列表的储存类
 *
 */
class EmployeeManagementHolder {
    final EmployeeManagementAdapter adapter;
    TextView titleView;
    TextView hintView;
    Button button;
    ImageView imageView;
    EmployeeManagementHolder(EmployeeManagementAdapter adapter) {
        this.adapter = adapter;
    }
}
