// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.command;

/** A command declared in plugin.yml, with the executor the plug-in sets for it. */
public class Command {
	private final String name;
	private CommandExecutor executor;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
