// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}
