package TalriTra;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;

/**
 * Writes log lines to the file named by the Logfile property when the line's level is at most
 * the Verbosity property (default 1).
 */
public class LogWriter
{
	private final String file;
	private final int verbosity;

	public LogWriter(ConnectionProperties properties)
	{
		this.file = properties.get("Logfile");
		int v = 1;
		try
		{
			v = Integer.parseInt(properties.get("Verbosity").trim());
		}
		catch (RuntimeException ex)
		{
		}
		this.verbosity = v;
	}

	public void write(int level, String name, String text)
	{
		if (StringUtils.isNullOrEmpty(file) || level > verbosity)
			return;
		synchronized (LogWriter.class)
		{
			try (PrintWriter out = new PrintWriter(new FileWriter(file, true)))
			{
				out.println(LocalDateTime.now() + " [" + level + "|" + name + "] " + text);
			}
			catch (IOException ex)
			{
				// A log that cannot be written does not stop the statement.
			}
		}
	}
}
