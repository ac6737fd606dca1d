/*
 * Reacts to player actions for kits: clicks in the chest menus titled Kits, Preview and Edit,
 * creating and right-clicking kit signs, and joining. Menus are recognised only by their title
 * text, so the titles built in Kit.previewKit and Kit.editKit must match the strings tested here.
 * Claiming a kit, by menu or by sign, runs the same check. Players without the bypass permission
 * are refused when a one-time kit was already used or when the cooldown since the last use stored
 * in the data has not passed; otherwise the items are given and the use time is saved.
 */
package me.garvidex.kitscreator;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KCEvents implements Listener {

	/**
	 * These are the sign headers. A sign only counts once onSignUpdate has rewritten its first
	 * line as blue plus one of these texts, which is what onPlayerInteract compares against.
	 */
	String signUse = "[Kit]";
	String signPreview = "[Kit Preview]";
	
	/*
	 * to work in the GUI
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if(e.getInventory() != null && e.getClickedInventory() != null) {
			//Kits inventory
			if(e.getInventory().getTitle().equals(ChatColor.GRAY + "Kits")) {
				//give kit
				if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
					// Cancelling keeps the icon in the menu; the kit's items are handed out
					// separately through Kit.giveKit.
					e.setCancelled(true);
					// Only clicks in the top menu count; a click in the player's own inventory
					// below falls through and nothing is given.
					if(e.getCurrentItem() != null && e.getClickedInventory().equals(e.getInventory())) {
						//match by icon first
						for(Kit kit : Kit.getKits()) {
							if(!e.getCurrentItem().equals(kit.getIcon())) continue;
							Player p = (Player) e.getWhoClicked();
							//check if the delay have ended
							if(!p.hasPermission("kitscreator.bypassdelay")) {
								if(Kit.usedOnce(kit, p.getName())) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can only use this kit once!"));
								} else if(System.currentTimeMillis() < Kit.getLastUse(kit.getName(), p.getName()) + kit.getCooldown()) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou need to wait " + KitCommand.timeToString(kit.getCooldown() - (System.currentTimeMillis() - Kit.getLastUse(kit.getName(), p.getName()))) + " before using this kit again!"));
								} else {
									Kit.giveKit(p, kit);
									// Recording the time after giving starts the cooldown, and it
									// also makes usedOnce true for one-time kits, since that check
									// only needs a last use above 0.
									kit.setLastUse(kit.getName(), p.getName(), System.currentTimeMillis());
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kit.getName() + "!"));
								}
							} else {
								Kit.giveKit(p, kit);
								kit.setLastUse(kit.getName(), p.getName(), System.currentTimeMillis());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kit.getName() + "!"));
							}
							// Returning after the first matching kit keeps the display-name loop
							// from giving a second kit for the same click.
							p.closeInventory();
							return;
						}
						//then by display name
						for(Kit kit : Kit.getKits()) {
							// This is the fallback when the clicked item is not equal to any
							// stored icon: the kit name must equal the item's display name with
							// colours removed.
							if(!kit.getName().equals(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))) continue;
							Player p = (Player) e.getWhoClicked();
							if(!p.hasPermission("kitscreator.bypassdelay")) {
								//check if the delay have ended
								if(Kit.usedOnce(kit, p.getName())) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can only use this kit once!"));
								} else if(System.currentTimeMillis() < Kit.getLastUse(kit.getName(), p.getName()) + kit.getCooldown()) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou need to wait " + KitCommand.timeToString(kit.getCooldown() - (System.currentTimeMillis() - Kit.getLastUse(kit.getName(), p.getName()))) + " before using this kit again!"));
								} else {
									Kit.giveKit(p, kit);
									kit.setLastUse(kit.getName(), p.getName(), System.currentTimeMillis());
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kit.getName() + "!"));
								}
							} else {
								Kit.giveKit(p, kit);
								kit.setLastUse(kit.getName(), p.getName(), System.currentTimeMillis());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kit.getName() + "!"));
							}
							p.closeInventory();
							return;
						}
					}
				} else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {//shows the preview
					// A right click picks up half a stack, so that action shows the kit's contents
					// instead of claiming it.
					e.setCancelled(true);
					for(Kit kit : Kit.getKits()) {
						if(e.getCurrentItem().equals(kit.getIcon())) {
							Kit.previewKit((Player)e.getWhoClicked(), kit);
						}
					}
					return;
				}
			} else if(e.getInventory().getTitle().equals(ChatColor.GRAY + "Preview")) {//prevents taking the items
				// Every click in the preview menu is cancelled, so its items cannot be taken out.
				e.setCancelled(true);
			} else if(e.getInventory().getTitle().contains("Edit")) {//allows to edit the kit
				// Example: a title of gray "Edit pvp" becomes "pvp" after removing "Edit " and the
				// colour code.
				String kitName = ChatColor.stripColor(e.getInventory().getTitle().replaceAll("Edit ", ""));
				// Slot numbers are relative to the clicked inventory, so the check below limits
				// the block to the top and bottom rows of the edit menu; slots 9 to 44 stay free
				// for editing.
				if(e.getSlot() < 9 || e.getSlot() > 44) {//prevent the glass slots
					if(e.getClickedInventory().equals(e.getInventory())) {
						e.setCancelled(true);
					}
				}
				//vérify if it's the confirm button
				ItemStack confirm = new ItemStack(Material.LIME_WOOL);
				ItemMeta meta = confirm.getItemMeta();
				meta.setDisplayName(ChatColor.GREEN + "Save");
				confirm.setItemMeta(meta);
				// The Save button is found by comparing the clicked item with an identically built
				// lime wool named Save, so its type, name and amount must stay the same as in
				// Kit.editKit.
				if(confirm.equals(e.getCurrentItem())) {
					List<ItemStack> items = new ArrayList<ItemStack>();
					// Only the slots between the glass rows are read, and empty slots are skipped,
					// so the saved list holds just the placed items in slot order.
					for(int i = 9 ; i < 45 ; i++) {
						if(e.getInventory().getItem(i) != null) items.add(e.getInventory().getItem(i));
					}
					Kit kit = Kit.getKit(kitName);
					kit.setItems(items);
					// setKit writes the new item list to the data file at once.
					kit.setKit();
					e.getWhoClicked().closeInventory();
					e.getWhoClicked().sendMessage(ChatColor.GREEN + "Kit " + ChatColor.stripColor(kitName) + " has been edited!");
				}
			}
		}
	}
	
	/*
	 * kits sign
	 */
	@EventHandler
	public void onSignUpdate(SignChangeEvent event) {
		if(event.getPlayer().hasPermission("kitscreator.sign.create")) {
			// The match ignores case and colour, so a player may type [kit] or [KIT].
			if(event.getLine(0).equalsIgnoreCase(ChatColor.stripColor(signUse))) {
				event.setLine(0, ChatColor.BLUE + signUse);
				event.setLine(1, event.getLine(1));
				event.setLine(2, "");
				event.setLine(3, "");
			}
			if(event.getLine(0).equalsIgnoreCase(ChatColor.stripColor(signPreview))) {
				event.setLine(0, ChatColor.BLUE + signPreview);
				event.setLine(1, event.getLine(1));
				event.setLine(2, "");
				event.setLine(3, "");
			}
		}
	}
	
	/*
	 * kits sign
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			if(event.getClickedBlock() != null) {
				if (!(event.getClickedBlock().getState() instanceof Sign)) return;
				Sign sign = (Sign) event.getClickedBlock().getState();
				sign.update();
				//kit sign
				if(sign.getLine(0).equals(ChatColor.BLUE+signUse)) {
					String kitName = sign.getLine(1);
					// Kit.getKit always returns an object, so exist is what tells whether a kit
					// with items is stored. The name is lowercased before lookup, so only kits
					// stored under a lowercase name are found.
					if(Kit.getKit(kitName.toLowerCase()).exist()) {
						Kit kit = Kit.getKit(kitName.toLowerCase());
						if(!event.getPlayer().hasPermission("kitscreator.bypassdelay")) {
							if(Kit.usedOnce(kit, event.getPlayer().getName())) {
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can only use this kit once!"));
							} else if(System.currentTimeMillis() < Kit.getLastUse(kit.getName(), event.getPlayer().getName()) + kit.getCooldown()) {
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou need to wait " + KitCommand.timeToString(kit.getCooldown() - (System.currentTimeMillis() - Kit.getLastUse(kit.getName(), event.getPlayer().getName()))) + " before using this kit again!"));
							} else {
								Kit.giveKit(event.getPlayer(), kit);
								kit.setLastUse(kit.getName(), event.getPlayer().getName(), System.currentTimeMillis());
								event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kitName + "!"));
							}
						} else {
							Kit.giveKit(event.getPlayer(), kit);
							kit.setLastUse(kit.getName(), event.getPlayer().getName(), System.currentTimeMillis());
							event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just received the kit " + kitName + "!"));
						}
						
					} else {
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "This kit doesn't exist!"));
					}
					return;
				}
				//preview sign
				if(sign.getLine(0).equals(ChatColor.BLUE+signPreview)) {
					String kitName = sign.getLine(1);
					if(Kit.getKit(kitName.toLowerCase()).exist()) {
						Kit.previewKit(event.getPlayer(), Kit.getKit(kitName.toLowerCase()));
					} else {
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "This kit doesn't exist!"));
					}
					return;
				}
			}
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if(e.getPlayer().isOp()) {
			e.getPlayer().sendMessage(ChatColor.BLUE + "IF YOU USED KITSCREATOR BEFORE THIS VERSION, YOU NEED TO RECREATE ALL THE KITS! (SAVE SYSTEM CHANGED)");
		}
		//kit on first join
		String firstJoin = Main.instance.getDatas().getString("firstjoin.");
		// hasPlayedBefore is false only on a player's first join, so this kit is given once per
		// player. No cooldown or one-time check runs, and no last use is recorded.
		if(!e.getPlayer().hasPlayedBefore() && firstJoin != null) {
			Kit kit = Kit.getKit(firstJoin.toLowerCase());
			if(kit.exist()) Kit.giveKit(e.getPlayer(), kit);
		}
	}
	
}
