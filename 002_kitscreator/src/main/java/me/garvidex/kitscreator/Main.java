/*
 * A Bukkit plugin that saves kits and hands them out through commands, a chest menu and preview
 * windows. A kit is a copy of a player's 40 inventory slots plus an optional cooldown, stored in
 * the plugin config. onEnable loads the kit names into kitList, and the commands and listeners
 * check that list before reading a kit's config section. Each cooldown is a millisecond timestamp
 * under "lastuse.<player>.<kit>", compared against the kit's "delay" in seconds, and timeToString
 * formats the time left. A repeating task keeps open "Kits" menus current, and clicks in menus and
 * preview windows are cancelled so nobody can take items out. Signs headed with the KitPreview tag
 * open a preview when right-clicked.
 */
package me.garvidex.kitscreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener{
	/**
	 * Sign header: onSignUpdate rewrites a typed header into this coloured form, and
	 * onPlayerInteract compares the sign's first line against it.
	 */
	String line = ChatColor.BLUE+"[KitPreview]";
	
	/**
	 * Kit names mirroring the config's top-level sections: create adds to it and delete removes
	 * from it, so it must stay in step with the config.
	 */
	List<String> kitList = new ArrayList<String>();
	
	public void onEnable(){
		// Writes the bundled default config only when none exists yet, before its keys are read
		// below.
		saveDefaultConfig();
		
		Bukkit.getPluginManager().registerEvents(this, this);
		
		// getKeys(false) returns only top-level keys, and "lastuse" holds cooldown timestamps
		// rather than a kit, so it is skipped; create refuses that name for the same reason.
		for(String kit : getConfig().getKeys(false)){
			if(!kit.equals("lastuse")) kitList.add(kit);
		}
		
		// Runs every 20 ticks after a 20-tick start delay and rewrites each kit's availability
		// line, so the countdown keeps moving while the menu stays open.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				for(Player player : Bukkit.getOnlinePlayers()){
					// The menu is recognised only by its title, which must match the title used
					// when onCommand builds it.
					if(player.getOpenInventory() != null && player.getOpenInventory().getTopInventory() != null && player.getOpenInventory().getTitle().equals(ChatColor.GRAY+"Kits")){
						for(int slot = 0; slot < player.getOpenInventory().getTopInventory().getSize(); slot++){
							ItemStack item = player.getOpenInventory().getTopInventory().getItem(slot);
							// Items without a display name and lore are left untouched.
							if(item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().hasLore()){
								ItemMeta meta = item.getItemMeta();
								String name = meta.getDisplayName();
								name = ChatColor.stripColor(name);
								// Items for a kit that no longer exists, or that the player has
								// lost permission for, are cleared from the open menu.
								if(kitList.contains(name)){
									if(player.hasPermission("kit."+name.toLowerCase())){
										// Index 1 is the availability line that onCommand placed
										// after a blank line, so it is replaced in place.
										List<String> lore = meta.getLore();
										// The delay is stored in seconds and turned into
										// milliseconds here; a kit with no delay reads as 0, so it
										// always shows as available.
										long delay = getConfig().getLong(name.toLowerCase()+".delay")*1000;
										long time = System.currentTimeMillis();
										// Example: delay 60 gives 60000 ms; with last use at T and
										// now at T+15000, T >= T-45000 holds, and the time left is
										// T+60000-(T+15000) = 45000 ms, shown as "45s".
										if(getConfig().isSet("lastuse."+player.getName()+"."+name.toLowerCase()) && getConfig().getLong("lastuse."+player.getName()+"."+name.toLowerCase()) >= System.currentTimeMillis()-delay && !player.hasPermission("kits.bypassdelay")){
											delay = getConfig().getLong("lastuse."+player.getName()+"."+name.toLowerCase()) + delay - time;
											lore.set(1, ChatColor.RED + "Available in " + timeToString(delay));
										}else lore.set(1, ChatColor.GREEN + "Available now");
										meta.setLore(lore);
										item.setItemMeta(meta);
										player.getOpenInventory().getTopInventory().setItem(slot, item);
									}else{
										player.getOpenInventory().getTopInventory().setItem(slot, null);
									}
								}else player.getOpenInventory().getTopInventory().setItem(slot, null);
							}
						}
					}
				}
				
			}
		}.runTaskTimer(this, 20, 20);
	}
	
	/**
	 * With no arguments it lists the kits or opens the menu; "preview", "create" and "delete" are
	 * subcommands; anything else is read as a kit name, optionally followed by a target player. It
	 * returns true on every path.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(args.length == 0){
			List<String> kitsDispo = new ArrayList<String>();
			for(String kit : kitList){
				if(sender.hasPermission("kit."+kit)) kitsDispo.add(kit);
			}
			if(sender instanceof Player){
				int size = kitsDispo.size();
				// Inventory sizes must be a multiple of 9, so the count is rounded up: 10 kits
				// gives 10 + (9 - 1) = 18 slots.
				if(size%9 > 0) size += 9-(size%9);
				Inventory inv = Bukkit.createInventory(null, size, ChatColor.GRAY+"Kits");
				for(String kit : kitsDispo){
					ItemStack item = new ItemStack(Material.CHEST);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.YELLOW+kit);
					List<String> lore = new ArrayList<String>();
					// Lore layout: a blank line, then the availability line at index 1 that the
					// refresh task rewrites, then a blank line and two usage hints.
					lore.add("");
					long delay = getConfig().getLong(kit.toLowerCase()+".delay")*1000;
					long time = System.currentTimeMillis();
					if(getConfig().isSet("lastuse."+sender.getName()+"."+kit.toLowerCase()) && getConfig().getLong("lastuse."+sender.getName()+"."+kit.toLowerCase()) >= time-delay && !sender.hasPermission("kits.bypassdelay")){
						delay = getConfig().getLong("lastuse."+sender.getName()+"."+kit.toLowerCase()) + delay - time;
						lore.add(ChatColor.RED + "Available in " + timeToString(delay));
					}else lore.add(ChatColor.GREEN + "Available now");
					lore.add("");
					lore.add(ChatColor.YELLOW+"Left Click"+ChatColor.GRAY+" to use");
					lore.add(ChatColor.YELLOW+"Right Click"+ChatColor.GRAY+" to preview");
					meta.setLore(lore);
					// A hidden enchantment gives the item a glow without showing any enchantment
					// text.
					meta.addEnchant(Enchantment.DURABILITY, 1, true);
					meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
					item.setItemMeta(meta);
					// The position in kitsDispo becomes the slot, so the kits fill the menu in
					// list order.
					inv.setItem(kitsDispo.indexOf(kit), item);
				}
				((Player) sender).openInventory(inv);
			}else sender.sendMessage(ChatColor.GOLD+""+ChatColor.UNDERLINE+"Kits ("+kitsDispo.size()+"): "+ChatColor.WHITE+StringUtils.join(kitsDispo, ", "));
		}else if(args[0].equalsIgnoreCase("preview")){
			if(sender instanceof Player){
				if(args.length >= 2){
					if(kitList.contains(args[1].toLowerCase())){
						if(sender.hasPermission("kit.preview."+args[1].toLowerCase())){
							// The 54-slot layout puts stored slots 0-35 straight across and shifts
							// slots 36-39 up by 9 to 45-48, which leaves row 36-44 for the
							// separator panes. For example, stored slot 37 shows at 46.
							Inventory preview = Bukkit.createInventory(null, 54, ChatColor.GRAY+args[1].toLowerCase()+" preview");
							List<ItemStack> failed = new ArrayList<ItemStack>();
							// A kit section also holds "delay" when one was set; getItemStack
							// returns null for it, so it is skipped. A non-numeric key that does
							// hold an item lands in failed and is placed later.
							for(String slot : getConfig().getConfigurationSection(args[1].toLowerCase()).getKeys(false)){
								ItemStack item = getConfig().getItemStack(args[1].toLowerCase()+"."+slot);
								if(item != null){
									try{
										int slotint = Integer.parseInt(slot);
										if(slotint >= 36) slotint += 9;
										preview.setItem(slotint, item);
									}catch(Exception e){
										e.printStackTrace();
										failed.add(item);
									}
								}
							}
							// Panes with a display name made only of a reset code fill the
							// separator row and show no readable name.
							ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
							ItemMeta glassMeta = glass.getItemMeta();
							glassMeta.setDisplayName(ChatColor.RESET+"");
							glass.setItemMeta(glassMeta);
							for(int slot = 36; slot < 45; slot++) preview.setItem(slot, glass);
							// Items without a usable slot number go into the first free slots
							// after the layout is filled.
							for(ItemStack item : failed) preview.addItem(item);
							((Player) sender).openInventory(preview);
						}else sender.sendMessage(ChatColor.RED+"You don't have permission!");
					}else sender.sendMessage(ChatColor.RED+"This kit does not exist!");
				}else sender.sendMessage(ChatColor.RED+"You must specify a name!");
			}else sender.sendMessage("You must be a player!");
		}else if(args[0].equalsIgnoreCase("create")){
			if(sender instanceof Player){
				if(sender.hasPermission("kit.create")){
					if(args.length >= 2){
						// "lastuse" is rejected because a kit with that name would overwrite the
						// cooldown section.
						if(!kitList.contains(args[1].toLowerCase()) && !args[1].toLowerCase().equals("lastuse")){
							// A third argument made only of digits becomes the delay in seconds;
							// otherwise no delay key is written and the kit has no cooldown.
							if(args.length >= 3 && args[2].matches("\\d+")){
								// Slots 0-35 are the main inventory and 36-39 the armor slots;
								// setting an empty slot's null value removes that key, so only
								// filled slots are saved.
								for(int slot = 0; slot < 36; slot++){
									ItemStack item = ((Player) sender).getInventory().getItem(slot);
									getConfig().set(args[1].toLowerCase()+"."+slot, item);
								}
								for(int slot = 36; slot < 40; slot++){
									ItemStack item = ((Player) sender).getInventory().getItem(slot);
									getConfig().set(args[1].toLowerCase()+"."+slot, item);
								}
								getConfig().set(args[1].toLowerCase()+".delay", Long.parseLong(args[2]));
								saveConfig();
								sender.sendMessage(ChatColor.GREEN+"The kit "+args[1].toLowerCase()+" has been created!");
								kitList.add(args[1].toLowerCase());
							}else{
								for(int slot = 0; slot < 36; slot++){
									ItemStack item = ((Player) sender).getInventory().getItem(slot);
									getConfig().set(args[1].toLowerCase()+"."+slot, item);
								}
								for(int slot = 36; slot < 40; slot++){
									ItemStack item = ((Player) sender).getInventory().getItem(slot);
									getConfig().set(args[1].toLowerCase()+"."+slot, item);
								}
								saveConfig();
								sender.sendMessage(ChatColor.GREEN+"The kit "+args[1].toLowerCase()+" has been created!");
								kitList.add(args[1].toLowerCase());
							}
						}else sender.sendMessage(ChatColor.RED+"The kit "+args[1].toLowerCase()+" is already exist!");
					}else sender.sendMessage(ChatColor.RED+"You must specify a name!");
				}else sender.sendMessage(ChatColor.RED+"You don't have permission!");
			}else sender.sendMessage("You must be a player!");
		}else if(args[0].equalsIgnoreCase("delete")){
			if(sender.hasPermission("kit.delete")){
				if(args.length >= 2){
					if(kitList.contains(args[1].toLowerCase())){
						// Setting the section to null removes the kit's slots and delay together;
						// the "lastuse" entries for that kit remain.
						getConfig().set(args[1].toLowerCase(), null);
						saveConfig();
						kitList.remove(args[1].toLowerCase());
						sender.sendMessage(ChatColor.GREEN+"The kit "+args[1].toLowerCase()+" has been removed!");
					}else sender.sendMessage(ChatColor.RED+"This kit does not exist!");
				}else sender.sendMessage(ChatColor.RED+"You must specify a name!");
			}else sender.sendMessage(ChatColor.RED+"You don't have permission!");
		}else{
			// With a second argument, the kit is given to that player without checking or
			// recording a cooldown, under the "kit.give.<name>" permission. Without one, the
			// sender claims the kit for themselves, subject to the cooldown.
			if(kitList.contains(args[0].toLowerCase())){
				if(args.length >= 2){
					if(sender.hasPermission("kit.give."+args[0].toLowerCase())){
						Player player = Bukkit.getPlayer(args[1]);
						if(player != null && player.isOnline()){
							List<ItemStack> failed = new ArrayList<ItemStack>();
							// Each item goes back to its stored slot if that slot is empty;
							// otherwise it waits in failed.
							for(String slot : getConfig().getConfigurationSection(args[0].toLowerCase()).getKeys(false)){
								ItemStack item = getConfig().getItemStack(args[0].toLowerCase()+"."+slot);
								if(item != null){
									try{
										int slotint = Integer.parseInt(slot);
										if(player.getInventory().getItem(slotint) == null) player.getInventory().setItem(slotint, item);
										else failed.add(item);
									}catch(Exception e){
										e.printStackTrace();
										failed.add(item);
									}
								}
							}
							for(ItemStack item : failed){
								// addItem returns whatever did not fit, and those stacks are
								// dropped at the player's feet.
								HashMap<Integer, ItemStack> drops = player.getInventory().addItem(item);
								for(ItemStack drop : drops.values()){
									player.getWorld().dropItem(player.getLocation(), drop);
								}
							}
							// Only the receiving player is told; the sender gets no confirmation.
							player.sendMessage(ChatColor.GREEN+"You have been given the kit "+args[0].toLowerCase()+" !");
						}else sender.sendMessage(ChatColor.RED+"This player is not online!");
					}else sender.sendMessage(ChatColor.RED+"You don't have permission!");
				}else{
					if(sender instanceof Player){
						if(sender.hasPermission("kit."+args[0].toLowerCase())){
							long delay = getConfig().getLong(args[0].toLowerCase()+".delay")*1000;
							long time = System.currentTimeMillis();
							// This is the opposite of the menu's cooldown test: the kit can be
							// claimed if it was never used, if its last use is older than the
							// delay, or if the sender has the bypass permission.
							if(!getConfig().isSet("lastuse."+sender.getName()+"."+args[0].toLowerCase()) || getConfig().getLong("lastuse."+sender.getName()+"."+args[0].toLowerCase()) < time-delay || sender.hasPermission("kits.bypassdelay")){
								List<ItemStack> failed = new ArrayList<ItemStack>();
								for(String slot : getConfig().getConfigurationSection(args[0].toLowerCase()).getKeys(false)){
									ItemStack item = getConfig().getItemStack(args[0].toLowerCase()+"."+slot);
									if(item != null){
										try{
											int slotint = Integer.parseInt(slot);
											if(((Player) sender).getInventory().getItem(slotint) == null) ((Player) sender).getInventory().setItem(slotint, item);
											else failed.add(item);
										}catch(Exception e){
											e.printStackTrace();
											failed.add(item);
										}
									}
								}
								for(ItemStack item : failed){
									HashMap<Integer, ItemStack> drops = ((Player) sender).getInventory().addItem(item);
									for(ItemStack drop : drops.values()){
										((Player) sender).getWorld().dropItem(((Player) sender).getLocation(), drop);
									}
								}
								// The stored timestamp is the time read before the items were
								// handed out, and saveConfig writes the whole config on every
								// claim.
								getConfig().set("lastuse."+sender.getName()+"."+args[0].toLowerCase(), time);
								saveConfig();
								sender.sendMessage(ChatColor.GREEN+"You have been given the kit "+args[0].toLowerCase()+"!");
							}else{
								// Time left = last use + delay - now, the same formula the menu
								// uses.
								delay = getConfig().getLong("lastuse."+sender.getName()+"."+args[0].toLowerCase()) + delay - time;
								sender.sendMessage(ChatColor.RED+"Please wait "+timeToString(delay)+" before using this kit again!");
							}
						}else sender.sendMessage(ChatColor.RED+"You don't have permission!");
					}else sender.sendMessage("You must be a player!");
				}
			}else sender.sendMessage(ChatColor.RED+"This kit does not exist!");
		}
		return true;
	}
	
	/**
	 * Under one second it shows fractional seconds (450 becomes "0.45s"), and zero or negative
	 * values become "now". Otherwise whole seconds are split into years of 365 days, days, hours,
	 * minutes and seconds, largest first, and zero units are left out. For example, 3723500 ms is
	 * 3723 s, which becomes "1h 2min 3s".
	 */
	private String timeToString(long delay){
		String text = "";
		if(delay < 1000) if(delay > 0) return (delay/1000D)+"s"; else return "now";
		delay /= 1000; // Seconds
		if(delay%60 > 0) text = (delay%60)+"s "+text;
		delay /= 60; // Minutes
		if(delay%60 > 0) text = (delay%60)+"min "+text;
		delay /= 60; // Hours
		if(delay%24 > 0) text = (delay%24)+"h "+text;
		delay /= 24; // Days
		if(delay%365 > 0) text = (delay%365)+"d "+text;
		delay /= 365; // Years
		if(delay > 0) text = delay+"y "+text;
		// Each unit is added with a trailing space, and the substring removes the last one.
		if(text.isEmpty()) return "now"; else return text.substring(0, text.length()-1);
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		// Clicks in the menu are always cancelled. A left click (PICKUP_ALL) claims a kit and a
		// right click (PICKUP_HALF) opens its preview, with the kit named by the item's
		// colour-stripped display name.
		if(event.getInventory().getTitle().equals(ChatColor.GRAY+"Kits")){
			event.setCancelled(true);
			if(event.getCurrentItem() != null && event.getCurrentItem().hasItemMeta() && event.getCurrentItem().getItemMeta().hasDisplayName()){
				String name = event.getCurrentItem().getItemMeta().getDisplayName();
				name = ChatColor.stripColor(name);
				if(kitList.contains(name)){
					if(event.getAction().equals(InventoryAction.PICKUP_ALL)){
						if(event.getWhoClicked().hasPermission("kit."+name.toLowerCase())){
							long delay = getConfig().getLong(name.toLowerCase()+".delay")*1000;
							long time = System.currentTimeMillis();
							if(!getConfig().isSet("lastuse."+event.getWhoClicked().getName()+"."+name.toLowerCase()) || getConfig().getLong("lastuse."+event.getWhoClicked().getName()+"."+name.toLowerCase()) < time-delay || event.getWhoClicked().hasPermission("kits.bypassdelay")){
								// Unlike the command, this path adds items wherever they fit
								// rather than to their stored slots, and drops the overflow.
								for(String slot : getConfig().getConfigurationSection(name.toLowerCase()).getKeys(false)){
									ItemStack item = getConfig().getItemStack(name.toLowerCase()+"."+slot);
									if(item != null){
										HashMap<Integer, ItemStack> drops = event.getWhoClicked().getInventory().addItem(item);
										for(ItemStack drop : drops.values()) event.getWhoClicked().getWorld().dropItem(event.getWhoClicked().getLocation(), drop);
									}
								}
								// The timestamp is read again here, after the items were given,
								// rather than reusing time.
								getConfig().set("lastuse."+event.getWhoClicked().getName()+"."+name.toLowerCase(), System.currentTimeMillis());
								saveConfig();
								event.getWhoClicked().sendMessage(ChatColor.GREEN+"You have been given the kit "+name.toLowerCase()+"!");
								// The menu is closed after a successful claim so the player sees
								// their inventory.
								event.getWhoClicked().closeInventory();
							}else{
								delay = getConfig().getLong("lastuse."+event.getWhoClicked().getName()+"."+name.toLowerCase()) +delay - time;
								event.getWhoClicked().sendMessage(ChatColor.RED+"Please wait "+timeToString(delay)+" before using this kit again!");
							}
						}else event.getWhoClicked().sendMessage(ChatColor.RED+"You don't have permission!");
					}else if(event.getAction().equals(InventoryAction.PICKUP_HALF)){
						if(event.getWhoClicked().hasPermission("kit.preview."+name.toLowerCase())){
							Inventory preview = Bukkit.createInventory(null, 54, ChatColor.GRAY+name.toLowerCase()+" preview");
							List<ItemStack> failed = new ArrayList<ItemStack>();
							for(String slot : getConfig().getConfigurationSection(name.toLowerCase()).getKeys(false)){
								ItemStack item = getConfig().getItemStack(name.toLowerCase()+"."+slot);
								if(item != null){
									try{
										int slotint = Integer.parseInt(slot);
										if(slotint >= 36) slotint += 9;
										preview.setItem(slotint, item);
									}catch(Exception e){
										e.printStackTrace();
										failed.add(item);
									}
								}
							}
							ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
							ItemMeta glassMeta = glass.getItemMeta();
							glassMeta.setDisplayName(ChatColor.RESET+"");
							glass.setItemMeta(glassMeta);
							for(int slot = 36; slot < 45; slot++) preview.setItem(slot, glass);
							for(ItemStack item : failed) preview.addItem(item);
							event.getWhoClicked().openInventory(preview);
						}else event.getWhoClicked().sendMessage(ChatColor.RED+"You don't have permission!");
					}
				}else event.getWhoClicked().sendMessage(ChatColor.RED+"This kit does not exist!");
			}
		}else if(event.getInventory().getTitle().matches(ChatColor.GRAY+".+ preview")){
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		// Right-clicking a sign is checked for the KitPreview header on its first line.
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock() != null && event.getClickedBlock().getState() instanceof Sign){
			Sign sign = (Sign) event.getClickedBlock().getState();
			// Every character outside printable ASCII (space to tilde), except the colour-code
			// sign, is removed, and update writes the cleaned text back before the header
			// comparison.
			sign.setLine(0, sign.getLine(0).replaceAll("[^ -~§]", ""));
			sign.setLine(1, sign.getLine(1).replaceAll("[^ -~§]", ""));
			sign.setLine(2, sign.getLine(2).replaceAll("[^ -~§]", ""));
			sign.setLine(3, sign.getLine(3).replaceAll("[^ -~§]", ""));
			sign.update();
			if(sign.getLine(0).equals(line)){
				if(kitList.contains(sign.getLine(1).toLowerCase())){
					if(event.getPlayer().hasPermission("kit.preview."+sign.getLine(1).toLowerCase())){
						// This 36-slot preview fills the first free slots in config key order and
						// ignores the stored slot positions.
						Inventory preview = Bukkit.createInventory(null, 36, ChatColor.GRAY+sign.getLine(1).toLowerCase()+" preview");
						for(String slot : getConfig().getConfigurationSection(sign.getLine(1).toLowerCase()).getKeys(false)){
							ItemStack item = getConfig().getItemStack(sign.getLine(1).toLowerCase()+"."+slot);
							if(item != null) preview.addItem(item);
						}
						event.getPlayer().openInventory(preview);
					}else event.getPlayer().sendMessage(ChatColor.RED+"You don't have permission!");
				}else event.getPlayer().sendMessage(ChatColor.RED+"This kit does not exist!");
			}
		}
	}
	
	@EventHandler
	public void onSignUpdate(SignChangeEvent event){
		event.setLine(0, event.getLine(0).replaceAll("[^ -~§]", ""));
		event.setLine(1, event.getLine(1).replaceAll("[^ -~§]", ""));
		event.setLine(2, event.getLine(2).replaceAll("[^ -~§]", ""));
		event.setLine(3, event.getLine(3).replaceAll("[^ -~§]", ""));
		if(event.getLine(0).equalsIgnoreCase(ChatColor.stripColor(line))){
			event.setLine(0, line);
			event.setLine(1, event.getLine(1));
			event.setLine(2, "");
			event.setLine(3, "");
		}
	}
}
