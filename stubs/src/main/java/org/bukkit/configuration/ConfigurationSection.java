// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Values by path; a dotted path is nested sections. Keys keep their insertion order. */
public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();

	public Object get(String path) {
		// An empty path looks up the key "" here; Bukkit returns the section itself for it.
		String[] keys = path.split("\\.", -1);
		ConfigurationSection s = this;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(s.map.get(keys[i]) instanceof ConfigurationSection next)) return null;
			s = next;
		}
		return s.map.get(keys[keys.length - 1]);
	}

	/** Sets the value; null removes it. */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.", -1);
		ConfigurationSection s = this;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(s.map.get(keys[i]) instanceof ConfigurationSection)) {
				if (value == null) return;
				s.map.put(keys[i], new ConfigurationSection());
			}
			s = (ConfigurationSection) s.map.get(keys[i]);
		}
		if (value == null) s.map.remove(keys[keys.length - 1]);
		else s.map.put(keys[keys.length - 1], value);
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null || o instanceof ConfigurationSection ? null : o.toString();
	}

	public int getInt(String path) {
		return (int) getLong(path, 0);
	}

	public long getLong(String path) {
		return getLong(path, 0);
	}

	public long getLong(String path, long def) {
		return get(path) instanceof Number n ? n.longValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean b ? b : def;
	}

	public List<?> getList(String path) {
		return get(path) instanceof List<?> l ? l : null;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		List<?> values = getList(path);
		// Every element becomes a string here, null as "null" and maps too; Bukkit's getStringList
		// keeps only strings and primitive values.
		if (values != null) for (Object o : values) list.add(String.valueOf(o));
		return list;
	}

	public ItemStack getItemStack(String path) {
		return get(path) instanceof ItemStack i ? i : null;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection s ? s : null;
	}

	/** A copy of this section's own keys (deep is not used). */
	public Set<String> getKeys(boolean deep) {
		// Bukkit with true also returns the keys of nested sections as dotted paths.
		return new LinkedHashSet<>(map.keySet());
	}

	/** This section as plain maps for writing; an ItemStack becomes a map marked "==: ItemStack". */
	protected Map<String, Object> toMaps() {
		Map<String, Object> out = new LinkedHashMap<>();
		map.forEach((k, v) -> out.put(k, plain(v)));
		return out;
	}

	/** Fills this section from plain maps read back; a marked map becomes an ItemStack again. */
	protected void fromMaps(Map<?, ?> in) {
		in.forEach((k, v) -> map.put(String.valueOf(k), unplain(v)));
	}

	private static Object plain(Object v) {
		if (v instanceof ConfigurationSection s) return s.toMaps();
		if (v instanceof List<?> l) return l.stream().map(ConfigurationSection::plain).toList();
		if (!(v instanceof ItemStack i)) return v;
		Map<String, Object> m = new LinkedHashMap<>();
		// Bukkit marks a serialized stack with its full class name and keeps meta as a nested
		// object, so files written here differ from its files.
		m.put("==", "ItemStack");
		m.put("type", i.getType().name());
		m.put("amount", i.getAmount());
		m.put("damage", (int) i.getDurability());
		if (i.hasItemMeta()) {
			ItemMeta meta = i.getItemMeta();
			if (meta.hasDisplayName()) m.put("name", meta.getDisplayName());
			if (meta.hasLore()) m.put("lore", meta.getLore());
			Map<String, Integer> enchants = new LinkedHashMap<>();
			meta.getEnchants().forEach((e, level) -> enchants.put(e.getName(), level));
			if (!enchants.isEmpty()) m.put("enchants", enchants);
			if (!meta.getItemFlags().isEmpty()) m.put("flags", meta.getItemFlags().stream().map(Enum::name).toList());
		}
		return m;
	}

	private static Object unplain(Object v) {
		if (v instanceof List<?> l) return new ArrayList<>(l.stream().map(ConfigurationSection::unplain).toList());
		if (!(v instanceof Map<?, ?> m)) return v;
		if (!"ItemStack".equals(m.get("=="))) {
			ConfigurationSection s = new ConfigurationSection();
			s.fromMaps(m);
			return s;
		}
		ItemStack item = new ItemStack(Material.getMaterial((String) m.get("type")), ((Number) m.get("amount")).intValue(),
				((Number) m.get("damage")).shortValue());
		ItemMeta meta = item.getItemMeta();
		if (meta == null) return item;
		meta.setDisplayName((String) m.get("name"));
		meta.setLore((List<String>) m.get("lore"));
		if (m.get("enchants") instanceof Map<?, ?> e) e.forEach((n, level) -> meta.addEnchant(Enchantment.getByName((String) n), (Integer) level, true));
		if (m.get("flags") instanceof List<?> f) f.forEach(n -> meta.addItemFlags(ItemFlag.valueOf((String) n)));
		item.setItemMeta(meta);
		return item;
	}
}
