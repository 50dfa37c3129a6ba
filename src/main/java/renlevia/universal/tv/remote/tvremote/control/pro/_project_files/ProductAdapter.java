/*
 * List adapter that shows ProductItem names, each with a favourite checkbox whose state is stored
 * in "UniversalTvRemotePrefsFile" under "CheckBox" plus the item name. getFilter does a
 * case-insensitive prefix match against a snapshot of the full list. publishResults then swaps
 * items so that getCount, getItem and getView all work on the filtered list. Checkbox state is
 * always taken from preferences, never from ProductItem.checked.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductAdapter extends BaseAdapter implements Filterable {

	public final Activity activity;
	/**
	 * The list currently displayed; the filter replaces it with its results.
	 */
	public ArrayList<ProductItem> items;
	// Copy of the complete list, taken the first time a filter runs
	public List<ProductItem> filteredItems;

	public ProductAdapter(Activity activity, ArrayList<ProductItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<ProductItem> filterResultsData;
				filterResultsData = new ArrayList<>();

				// The snapshot is taken only once, so later searches scan the full list rather
				// than the previous result.
				if (filteredItems == null) {
					filteredItems = new ArrayList<>(items);
				}

				// An empty query returns the snapshot itself, which restores the full list.
				if (constraint == null || constraint.length() == 0) {

					results.count = filteredItems.size();
					results.values = filteredItems;
				} else {
					Locale locale = Locale.getDefault();
					// Query and names are both lowercased in the default locale before the prefix
					// test, so "so" matches "Sony" but not "Samsung".
					constraint = constraint.toString().toLowerCase(locale);
					for (int i = 0; i < filteredItems.size(); i++) {
						ProductItem dataNames = filteredItems.get(i);
						if (dataNames.getName().toLowerCase(locale)
								.startsWith(constraint.toString())) {
							filterResultsData.add(dataNames);
						}
					}

					results.count = filterResultsData.size();
					results.values = filterResultsData;
				}

				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The cast holds because both branches put an ArrayList into results.values.
				items = (ArrayList<ProductItem>) results.values;
				notifyDataSetChanged();
			}

		};

		return filter;
	}

	@Override
	public Object getItem(int position) {
		// Returns the item's name string, not the ProductItem.
		return items.get(position).getName();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes meaning after filtering.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches child views only when no recycled view is given; a recycled view
		// supplies its holder through its tag.
		if (convertView == null) 
		{
			convertView = activity.getLayoutInflater().inflate(
					R.layout.custom_list, null);
			holder = new ViewHolder();
			holder.nameView = convertView.findViewById(R.id.product_name);
			holder.checkBox = convertView.findViewById(R.id.checkBox1);
			convertView.setTag(holder);
			convertView.setTag(R.id.product_name, holder.nameView);
			convertView.setTag(R.id.checkBox1, holder.checkBox);
		} 
		else 
			holder = (ViewHolder) convertView.getTag();

		// The listener is reattached on every bind so that it captures the current position.
		holder.checkBox
				.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// The tag was set to the bound ProductItem in getView.
						ProductItem product = (ProductItem) cb.getTag();
						product.setChecked(cb.isChecked());
						
						SharedPreferences settings = activity.getSharedPreferences("UniversalTvRemotePrefsFile", Context.MODE_PRIVATE);
						Boolean silentModeSwitch1 = settings.getBoolean("CheckBox" + items.get(position).getName(), false);									
						SharedPreferences.Editor editor = settings.edit();
						// The stored flag is flipped from its saved value, independent of the
						// checkbox's current state: if false it becomes true, and the reverse.
						if(!silentModeSwitch1) {
					        editor.putBoolean("CheckBox" + items.get(position).getName(), true);
						    // commit writes synchronously, so the next getView reads the new
						    // value.
						    editor.commit();
						    Toast.makeText(activity, "" + items.get(position).getName() + " added to favourites", Toast.LENGTH_SHORT).show();							
						}
						else {
							editor.putBoolean("CheckBox" + items.get(position).getName(), false);
						    editor.commit();
						    Toast.makeText(activity, "" + items.get(position).getName() + " removed from favourites", Toast.LENGTH_SHORT).show();
						}     	    
						
					}
				});

		ProductItem item = items.get(position);
		holder.nameView.setText(item.getName());
		holder.checkBox.setTag(item);
		
		final SharedPreferences settings = activity.getSharedPreferences("UniversalTvRemotePrefsFile", Context.MODE_PRIVATE);
		// The checkbox is set from preferences on each bind, so a recycled view never keeps
		// another row's state.
		Boolean checkBoxSwitch1 = settings.getBoolean("CheckBox" + items.get(position).getName(), false);
		holder.checkBox.setChecked(checkBoxSwitch1);
		
		return convertView;
	}

	/**
	 * Caches the name and checkbox views of one row.
	 */
	public class ViewHolder 
	{
		protected TextView nameView;
		protected CheckBox checkBox;
	}	
}
