/*
 * Holds a display name and a checked flag; new items start unchecked and toString returns the
 * name.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

public class ProductItem
{
	public String name;
	public boolean checked;
	
	public ProductItem (String name) {
		this.name = name;
		checked = false;
	}
	
	public String getName() {
		return name;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return name;
	}
}
