package tree;

/**
 * 一个商品类别, 作为树节点的原始数据: 父节点 id, 自身 id, 名称, 类别的 JSON 文本, 图标
 */
public class CategoryTreeNode {
	public String parentId;
	public String id;
	public String name;
	public String value;
	public int icon;

	/**
	 * Fields are stored as given and are not checked.
	 */
	public CategoryTreeNode(String parentId, String id, String name, String value, int icon) {
		this.parentId = parentId;
		this.id = id;
		this.name = name;
		this.value = value;
		this.icon = icon;
	}
}
