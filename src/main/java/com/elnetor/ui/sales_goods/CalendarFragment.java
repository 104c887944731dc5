package com.elnetor.ui.sales_goods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * Fragment showing the days of the current month as a 7-column grid.
 */
public class CalendarFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		List<String> days = new ArrayList<String>();
		for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			days.add(String.valueOf(day));
		}
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(7);
		gridView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, days));
		gridView.setOnItemClickListener(new CalendarItemClickListener(this));
		return gridView;
	}
}
