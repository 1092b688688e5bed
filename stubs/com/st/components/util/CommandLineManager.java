/*
 * Stand-in for the host library's typed-command manager: commands are registered by name and
 * read, one a line, from an input stream.
 */
package com.st.components.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommandLineManager {

  private static final Map<String, Command> COMMANDS = new ConcurrentHashMap<>();

  private static final class Command {
    private final String usage;
    private final int nbArgs;
    private final CommandLineListener listener;

    private Command(final String usage, final int nbArgs, final CommandLineListener listener) {
      this.usage = usage;
      this.nbArgs = nbArgs;
      this.listener = listener;
    }

    /** nbArgs words at least; one more for each optional [word] of the usage, any more after "…". */
    private boolean accepts(final int words) {
      boolean open = usage.contains("…") || usage.contains("...");
      return words >= nbArgs && (open || words <= nbArgs + usage.split("\\[", -1).length - 1);
    }
  }

  private CommandLineManager() {
  }

  /** Registers a command; a later registration under the same name replaces the earlier one. */
  public static void addCommand(final String command, final String usage, final int nbArgs, final CommandLineListener listener) {
    COMMANDS.put(command, new Command(usage, nbArgs, listener));
  }

  /**
   * Runs one typed line: the registered command with the longest name that starts the line gets
   * the remaining words. Returns false for an unknown command or a wrong number of words.
   */
  public static boolean execute(final String line, final PrintStream out) {
    String text = line.trim();
    String name = null;
    for (String candidate : COMMANDS.keySet()) {
      if ((text.equals(candidate) || text.startsWith(candidate + " ")) && (name == null || candidate.length() > name.length())) {
        name = candidate;
      }
    }
    if (name == null) {
      out.println("Unknown command: " + text + "  (commands: " + COMMANDS.keySet() + ")");
      return false;
    }
    String rest = text.substring(name.length()).trim();
    String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
    Command command = COMMANDS.get(name);
    if (!command.accepts(args.length)) {
      out.println("Usage: " + command.usage);
      return false;
    }
    boolean ok;
    try {
      ok = command.listener.onCommandEntered(Arrays.copyOf(args, args.length));
    } catch (RuntimeException e) {
      out.println("Error: " + e);
      ok = false;
    }
    out.println(name + (ok ? ": OK" : ": FAILED"));
    return ok;
  }

  /** Reads lines until the input ends or a command ends the loop. */
  public static void run(final InputStream in, final PrintStream out) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    String line;
    out.print("> ");
    out.flush();
    while ((line = reader.readLine()) != null) {
      if (!line.trim().isEmpty()) {
        execute(line, out);
      }
      out.print("> ");
      out.flush();
    }
  }
}
