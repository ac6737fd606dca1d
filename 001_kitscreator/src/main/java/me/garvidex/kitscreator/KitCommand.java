/*
 * Handles the kit command, where the first argument picks a subcommand (create, seticon, preview,
 * reload, edit, setfirstjoin, onetimeuse, delete) or, when none matches, is read as the name of a
 * kit to give. With no arguments it instead opens a chest menu of the kits the player may use. Kit
 * lookup, storage, preview, editing and giving go through Kit's static methods. One-time-use flags
 * and the first-join kit are written straight into Main.instance's datas config and saved to its
 * file.
 */
package me.garvidex.kitscreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitCommand implements CommandExecutor
{
	/**
	 * Every path returns true, so Bukkit never prints the command's usage text, and failed
	 * argument-count or sender checks end silently; kit names are lowercased before each lookup,
	 * so they match case-insensitively.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if (args.length > 0)
		{
			// Create
			if (args[0].equalsIgnoreCase("create"))
			{
				if (args.length >= 2)
				{
					if (sender instanceof Player)
					{
						Player p = (Player) sender;
						
						if (p.hasPermission("kitscreator.create"))
						{
							String kitName = args[1].toLowerCase();
							Kit kit = new Kit(kitName);
							if (args.length >= 3)
							{
								// A non-numeric third argument makes Long.valueOf throw
								// NumberFormatException out of the command; the value is compared
								// with millisecond timestamps in the give branch, so it is a
								// cooldown in milliseconds.
								long delay = Long.valueOf(args[2]);
								kit.setCooldown(delay);
							}
							
							List<ItemStack> items = new ArrayList<>();
							// Empty slots come back as null and are skipped, so the kit keeps only
							// the occupied stacks, in slot order, without their slot positions.
							for (ItemStack item : p.getInventory().getContents())
							{
								if (item != null) items.add(item);
							}
							
							// Icon
							ItemStack item = new ItemStack(Material.CHEST);
							// The menu icon is a chest named after the kit, whose lore tells left
							// click to use and right click to preview.
							ItemMeta meta = item.getItemMeta();
							meta.setDisplayName(ChatColor.GRAY + kit.getName());
							List<String> lore = new ArrayList<String>();
							lore.add(ChatColor.YELLOW + "Left Click " + ChatColor.GRAY + "to use");
							lore.add(ChatColor.YELLOW + "Right Click " + ChatColor.GRAY + "to preview");
							meta.setLore(lore);
							item.setItemMeta(meta);
							
					        kit.setIcon(item);
							kit.setItems(items);
							// setKit is called only after the icon and items are set, so it sees
							// the finished kit.
							kit.setKit();
							
					        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou just created the kit " + kitName + "!"));
							
							return true;
						}
						else sender.sendMessage(ChatColor.RED + "You don't have access to this command!");
					}
				}
			}
			// Icon
			else if (args[0].equalsIgnoreCase("seticon"))
			{
				if (args.length == 2)
				{
					if (sender instanceof Player)
					{
						Player p = (Player) sender;
						
						if (p.hasPermission("kitscreator.seticon"))
						{
							if (p.getItemInHand() != null)
							{
								ItemStack item = p.getItemInHand();
								
								Kit kit = Kit.getKit(args[1].toLowerCase());
								if (kit.exist())
								{
									kit.setIcon(item);
									kit.setKit();
									
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&aYou just set the icon"
											+ " for the kit " + kit.getName()));
								}
								else sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"This kit doesn't exist!"));
							}
						}
						else sender.sendMessage(ChatColor.RED + "You don't have access to this command!");
					}
				}
			}
			// Preview
			else if (args[0].equalsIgnoreCase("preview"))
			{
				if (args.length == 2)
				{
					if (sender instanceof Player)
					{
						Player p = (Player) sender;
						
						// Preview rights are granted per kit through kitscreator.preview.<name>,
						// not through one shared node.
						if (p.hasPermission("kitscreator.preview." + args[1].toLowerCase()))
						{
							if (Kit.getKit(args[1].toLowerCase()).exist()) Kit.previewKit(p, Kit.getKit(args[1].toLowerCase()));
							
							else sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"This kit doesn't exist!"));
						}
						else sender.sendMessage(ChatColor.RED + "You can't preview this kit!");
					}
				}
			}
			// Reload
			else if (args[0].equalsIgnoreCase("reload"))
			{
				if (sender.hasPermission("kitscreator.reload"))
				{
					Main.instance.reload();
					sender.sendMessage(ChatColor.GREEN + "KitsCreator reloaded!");
				}
			}
			// Edit
			else if (args[0].equalsIgnoreCase("edit"))
			{
				if (args.length == 2)
				{
					if (sender instanceof Player)
					{
						Player p = (Player) sender;
						if (p.hasPermission("kitscreator.edit"))
						{
							if (Kit.getKit(args[1].toLowerCase()).exist()) Kit.editKit(p, Kit.getKit(args[1].toLowerCase()));
							
							else sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"This kit doesn't exist!"));
						}
						else sender.sendMessage(ChatColor.RED + "You can't edit kits!");
					}
				}
			}
			// set kit on first join
			else if (args[0].equalsIgnoreCase("setfirstjoin"))
			{
				if (sender.hasPermission("kitscreator.setfirstjoin"))
				{
					if (args.length == 2)
					{
						String name = args[1]; 
						
						// The name is stored as typed, without the lowercasing used elsewhere, and
						// no confirmation is sent; a failed save is only printed to the console.
						Main.instance.datas.set("firstjoin.", name);
						
				        try { Main.instance.datas.save(Main.instance.datasFile); }
				        catch (IOException e) { e.printStackTrace(); }
					}
				}
			}
			// OTU
			else if (args[0].equalsIgnoreCase("onetimeuse"))
			{
				if (sender.hasPermission("kitscreator.onetimeuse"))
				{
					if (args.length == 2)
					{
						String name = args[1].toLowerCase(); 
						
						// This toggles the flag. A missing key reads as false, so the first call
						// on a kit enables it. The name is lowercased like the kit names.
						if (Main.instance.getDatas().getBoolean("kits." + name + ".onetimeuse", false))
						{
							Main.instance.datas.set("kits." + name + ".onetimeuse", false);
							
					        try { Main.instance.datas.save(Main.instance.datasFile); }
					        catch (IOException e) { e.printStackTrace(); }
					        
							sender.sendMessage(ChatColor.RED + "One time use disable on the kit " + name);
						}
						else
						{
							Main.instance.datas.set("kits." + name + ".onetimeuse", true);
							
					        try { Main.instance.datas.save(Main.instance.datasFile); }
					        catch (IOException e) { e.printStackTrace(); }
					        
							sender.sendMessage(ChatColor.GREEN + "One time use enabled on the kit " + name);
						}
					}
				}
			}
			// Delete
			else if (args[0].equalsIgnoreCase("delete"))
			{
				if (args.length == 2)
				{
					if (sender.hasPermission("kitscreator.delete"))
					{
						// The reply repeats the lowercased name given, and no exist() check is
						// made before deleting, unlike the seticon, preview and edit branches.
						Kit.deleteKit(Kit.getKit(args[1].toLowerCase()));
						
						sender.sendMessage(ChatColor.GREEN + "Kit " + args[1].toLowerCase() + " has been deleted!");
					}
					else sender.sendMessage(ChatColor.RED + "You don't have permission to delete kits!");
					
				}
			}
			
			// Give Kit
			else
			{
				// Any first argument that is not a subcommand is taken as a kit name, and the
				// player needs both kitscreator.use and kitscreator.kit.<name>.
				if (sender instanceof Player)
				{
					Player p = (Player) sender;
					
					if (p.hasPermission("kitscreator.use"))
					{
						if (p.hasPermission("kitscreator.kit." + args[0].toLowerCase()))
						{
							if (Kit.getKit(args[0].toLowerCase()).exist())
							{
								Kit kit = Kit.getKit(args[0].toLowerCase());
								boolean usedOnce = Kit.usedOnce(kit, p.getName());
								
								// Because && binds tighter than ||, kitscreator.bypassdelay skips
								// both the cooldown and the one-time-use check, while other
								// players need the cooldown to have passed and the kit not yet
								// used; for example, a last use at 10,000 ms with a 5,000 ms
								// cooldown allows the kit again from 15,000 ms.
								if (p.hasPermission("kitscreator.bypassdelay")
										|| System.currentTimeMillis() >=
										Kit.getLastUse(kit.getName(), p.getName()) + kit.getCooldown()
										&& !usedOnce)
								{
									Kit.giveKit(p, kit);
									// The use time is recorded after each give, including for
									// bypassing players, and it is the basis of the next cooldown
									// check.
									kit.setLastUse(kit.getName(), p.getName(), System.currentTimeMillis());
									
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&aYou just received" +
											" the kit " + args[0] + "!"));
								}
								else if (usedOnce) sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										"&cYou can only use this kit once!"));
								else sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou need to wait " +
										timeToString(kit.getCooldown() - (System.currentTimeMillis() -
										Kit.getLastUse(kit.getName(), p.getName())))
										+ " before using this kit again!"));
							}
							else sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"This kit doesn't exist!"));
						}
						else sender.sendMessage(ChatColor.RED + "You can't use this kit!");
					}
				}
			}
		}
		else
		{
			// Open inventory
			if (sender instanceof Player)
			{
				Player p = (Player) sender;
				
				// Size becomes the smallest multiple of 9, from 9 up to 54, that holds the kit
				// count; for example, 20 kits give 27 slots, and any count above 45 gives 54.
				int size = 9;
				int slot = 0;
				List<Kit> kits = (Kit.getKits() != null) ? Kit.getKits() : new ArrayList<>();
				if (kits.size() > 45) size = 54;
				else if (kits.size() > 36) size = 45;
				else if (kits.size() > 27) size = 36;
				else if (kits.size() > 18) size = 27;
				else if (kits.size() > 9) size = 18;
				Inventory inv = Bukkit.createInventory(null, size, ChatColor.GRAY + "Kits");
				
				// This entry is removed only after the size has been chosen, so it still counts
				// toward the menu size.
				if (!kits.isEmpty() && kits.get(0).getName().equals("bahyapasdekitomg"))
				kits.remove(0);
				
				for (Kit kit : kits)
				{
					// Only kits the player may use are placed, in consecutive slots with no gaps.
					if (p.hasPermission("kitscreator.kit."+kit.getName()))
					{
						inv.setItem(slot, kit.getIcon());
						++slot;
					}
		 		}
				
				// The test uses the full kit list, so a player without any kit permission still
				// gets an empty menu instead of the message.
				if (kits.size() > 0)
				{
					p.openInventory(inv);
	
	        		return true;
				}
				
				sender.sendMessage(ChatColor.RED + "You need to create a kit!");
				return true;
			}
		}
		
		return true;
	}
	
	/**
	 * Turns a millisecond span into text; a value from 1 to 999 gives fractional seconds (250
	 * gives "0.25s") and zero or less gives "now". Larger values split into s, min, h, d and y,
	 * omitting zero parts; 3,723,000 ms is 3723 s, which becomes "1h 2min 3s".
	 */
	static String timeToString(long delay)
	{
		String text = "";
		if (delay < 1000)
		{
			if (delay > 0) return "" + (delay/1000.0) + "s"; else return "now";
		}
		delay /= 1000;
		
		if (delay % 60 > 0) text = (delay % 60) + "s " + text;
		delay /= 60;
		if (delay % 60 > 0) text = (delay % 60) + "min " + text;
		delay /= 60;
		if (delay % 24 > 0) text = (delay % 24) + "h " + text;
		delay /= 24;
		if (delay % 365 > 0) text = (delay % 365) + "d " + text;
		delay /= 365;
		if (delay > 0) text = delay + "y " + text;
		
		
		if (text.isEmpty()) return "now";
		
		// Each part adds a trailing space, so the last character is cut off.
		return text.substring(0, text.length() - 1);
	}
}
