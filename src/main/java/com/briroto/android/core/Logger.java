package com.briroto.android.core;

import com.briroto.android.common.Measure;
import com.briroto.android.hal.DeviceInfo;
import com.briroto.android.hal.FileStore;
import com.briroto.android.hal.FileUtil;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.Lock;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

/**
 * Static log shared by the whole process. Lines go to the console and to a timestamped .log file
 * in the log folder, and older .err and .log files are uploaded and then deleted. Most state
 * changes happen while holding lock.
 */
public final class Logger
{
    private static String header;
    /**
     * Stays null until the first addSink. Only that first sink configures levels, upload URL and
     * header.
     */
    private static SortableVector sinks;
    private static boolean writing;
    private static boolean uploading;
    private static Lock lock;
    private static Platform logTarget;
    private static String logFileName;
    private static String logId;
    private static String uploadUrl;
    /**
     * While true, addSink and configure leave both levels unchanged. The upload URL is still
     * replaced.
     */
    private static boolean locked                           = false;
    private static boolean enabled                          = true;
    /**
     * A message reaches a target when its level is at least that target's level. Level 7 is above
     * every level log() accepts, so this default keeps everything off the console.
     */
    private static int consoleLevel                         = 7;
    /**
     * Same rule as consoleLevel, applied to the log file.
     */
    private static int fileLevel                            = 7;

    // ------------------------------------------------------------------------
    // Initializes the logging components. Specifically this method is
    // responsible with establishing the log folder on the device and for
    // setting up default state for the log e.g. default log level.
    // ------------------------------------------------------------------------
    public static void init(Platform targetHost)
    {
        // Exceptions inside the try are swallowed, so the release after the catch still runs.
        lock.lock();
        try
        {
            // Only the first call takes effect. Later calls, even with another host, change
            // nothing.
            if (logTarget == null)
            {
                LogFormatter.host = targetHost;
                // The formatter and the log must share the same host.
                logTarget = targetHost;
                writing = false;
                uploading = false;
                header = null;
                consoleLevel = 7;
                fileLevel = 7;
                uploadUrl = StringUtil.toPlatformString("https://upload.logs.example/");

                // Makes sure that the log storage exists in advance.
                if (null == ObjectFactory.openStorage(logTarget.getContext(), null, true))
                {
                    ObjectFactory.openStream(logTarget.getContext(), null, true);
                }
            }
        }
        catch (Exception ignored) {}
        lock.unlock();
    }

    // ------------------------------------------------------------------------
    // Adds the given session as a new sink for the log.
    // ------------------------------------------------------------------------
    public static void addSink(Session2 session)
    {
        lock.lock();
        try
        {
            boolean activate = false;
            // Removing every sink leaves an empty vector rather than null, so a later addSink does
            // not reconfigure the log.
            if (sinks == null)
            {
                activate = true;
                sinks = new SortableVector();
            }
            sinks.addElement(session);

            if (activate)
            {
                // The first session configures the log from its preferences.
                Preferences prefs = (Preferences)session.getPreferences();
                // Preference values are cast to int, so anything outside the int range wraps.
                if (!locked)
                {
                    consoleLevel = (int)prefs.getConsoleLogLevel();
                    fileLevel = (int)prefs.getTimeout();
                }
                // Applied even while levels are locked, and blank values are not filtered here,
                // unlike in configure.
                uploadUrl = prefs.getHost();
                LogFormatter.agent = prefs.getAgentName();

                // Agent may have changed, rebuild header.
                header = LogFormatter.buildHeader(sinks, false);

                // Look for log files of earlier runs that still have to be uploaded.
                FileUtil.scheduleTask(new LogUploadTask());
            }
        }
        catch (Exception ignored) {}
        lock.unlock();
    }

    // ------------------------------------------------------------------------
    // Removes the given session as a sink from the log.
    // ------------------------------------------------------------------------
    public static void removeSink(Session2 session)
    {
        lock.lock();
        try
        {
            // Before any addSink, sinks is null; the resulting exception is swallowed and nothing
            // is removed.
            sinks.removeElement(session);
        }
        catch (Exception ignored) {}
        lock.unlock();
    }

    // ------------------------------------------------------------------------
    // Configures the log with the given file level, console level and upload
    // host. The levels are not applied while the log levels are locked.
    // ------------------------------------------------------------------------
    public static void configure(int value, int console, String host)
    {
        // Only logFileName is changed under the lock here. The level fields and the header are
        // written without it.
        if (!locked)
        {
            // A value of 0 leaves the current level unchanged.
            if (0 != value)
            {
                // The header is rebuilt and a new file is started only when the file level really
                // changes. Passing the same value again keeps the current file.
                if (fileLevel != value)
                {
                    fileLevel = value;
                    // Log level has changed, rebuilt header.
                    header = LogFormatter.buildHeader(sinks, true);

                    lock.lock();
                    try
                    {
                        // Force log file to be choosen based on new state.
                        logFileName = null;
                    }
                    catch (Exception ignored) {}
                    lock.unlock();
                }
            }

            // A console value of 0 leaves the current console level unchanged.
            if (0 != console)
            {
                consoleLevel = console;
            }
        }
        // The host applies even while levels are locked; a blank host keeps the current upload
        // URL.
        if (!StringUtil.isBlank(host))
        {
            uploadUrl = host;
        }
    }

    // ------------------------------------------------------------------------
    // Returns the active level of the log.
    // ------------------------------------------------------------------------
    public static int getLevel()
    {
        // The lower threshold is the one any target accepts. With file 3 and console 5 the result
        // is 3.
        return (fileLevel < consoleLevel) ? fileLevel : consoleLevel;
    }

    // ------------------------------------------------------------------------
    // Creates the current log file, named after the given timestamp, and
    // writes its header.
    // ------------------------------------------------------------------------
    private static String createLogFile(long ts)
    {
        lock.lock();
        try
        {
            // Checked again under the lock, so only one file is created per null logFileName.
            if (logFileName == null)
            {
                // No log file has yet been established .. setup one.
                logId = LogFormatter.formatId(ts);
                // Each file is named after the timestamp of the first line that needed it, for
                // example <dir>/<id>.log.
                logFileName = buildFilePath(logId, StringUtil.toPlatformString("log"));
                String output = LogFormatter.formatEntry(logId, header, null);
                logTarget.getContext();
                FileUtil.appendFile(logFileName, output, false);
                logTarget.getContext();
                FileUtil.appendFile(logFileName, StringUtil.toPlatformString("\n\n-----------------------------------------------------------------------\n"), true);
            }
            FileUtil.flush();
        }
        catch (Exception exception)
        {
            // Do nothing.
        }
        lock.unlock();
        // Read after the lock is released. Stays null if creating the file threw.
        return logFileName;
    }

    // ------------------------------------------------------------------------
    // Returns whether or not the log is enabled.
    // ------------------------------------------------------------------------
    public static boolean isEnabled()
    {
        return enabled;
    }

    // ------------------------------------------------------------------------
    // Writes the given packet to the log between a header showing the size of
    // the packet and a footer.
    // ------------------------------------------------------------------------
    public static void logPacket(String packet)
    {
        if (null == packet)
        {
            return;
        }
        // Packets are level-2 output, so they need a threshold of 2 or lower.
        boolean consoleMode = (2 >= consoleLevel);
        boolean fileMode = (2 >= fileLevel);
        if (!consoleMode && !fileMode)
        {
            return;
        }
        // The banner carries the character count; a 120-character packet shows "(Size: 120)".
        write(2, consoleMode, fileMode, StringUtil.toPlatformString("vvvvvvvv Packet (Size: ") + StringUtil.toStr(packet.length()) + StringUtil.toPlatformString(") vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv"), false);
        write(2, consoleMode, fileMode, packet, false);
        write(2, consoleMode, fileMode, StringUtil.toPlatformString("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^"), false);
    }

    // ------------------------------------------------------------------------
    // Logs the given location as a single line displaying the state of the
    // location to the log.
    // ------------------------------------------------------------------------
    public static void logLocation(Measure location)
    {
        boolean consoleMode = (2 >= consoleLevel);
        boolean fileMode = (2 >= fileLevel);
        if (!consoleMode && !fileMode)
        {
            return;
        }
        // The location must not be null. Any NullPointerException here happens outside write and
        // is not caught.
        StringBuilder builder = new StringBuilder(80);
        // The leading newline gives no empty line, because write drops blank lines after
        // splitting.
        builder.append("\n[Location] ts:");
        builder.append(location.getTimestamp());
        builder.append(" lat:");
        builder.append(location.getLatitude());
        builder.append(" lng:");
        builder.append(location.getLongitude());
        builder.append(" sp:");
        builder.append(location.getSpeed());
        builder.append(" hd:");
        builder.append(location.getBearing());
        builder.append(" alt:");
        builder.append(location.getAltitude());
        builder.append(" hac:");
        builder.append(location.getAccuracy());
        write(2, consoleMode, fileMode, builder.toString(), false);
    }

    // ------------------------------------------------------------------------
    // Logs an exception. This just ensures that the stack trace from the excep-
    // tion is properly output to the log as an error.
    // ------------------------------------------------------------------------
    public static void logException(Throwable exception, boolean saveToFile)
    {
        StringBuilder msg = new StringBuilder(4096);
        FileUtil.printStackTrace(exception, msg);
        String transform = msg.toString();
        logError(transform);
        // The trace always goes through logError. With saveToFile it is also handed to writeToFile
        // with type err, and the first upload pass picks up files of that type.
        if (saveToFile && transform != null)
        {
            writeToFile(transform, StringUtil.toPlatformString("err"), false);
        }
    }

    // ------------------------------------------------------------------------
    // Logs an error.
    // ------------------------------------------------------------------------
    public static void logError(String error)
    {
        if (error != null)
        {
            // Errors are level 4, and immediate is set for the console output.
            boolean consoleMode = (4 >= consoleLevel);
            boolean fileMode = (4 >= fileLevel);
            if (consoleMode || fileMode)
            {
                write(4, consoleMode, fileMode, StringUtil.toPlatformString("#######################################################################"), true);
                write(4, consoleMode, fileMode, error, true);
                write(4, consoleMode, fileMode, StringUtil.toPlatformString("#######################################################################"), true);
            }
        }
    }

    // ------------------------------------------------------------------------
    // Logs a message. The flag 0x10000 in the level keeps the message off the
    // console.
    // ------------------------------------------------------------------------
    public static void log(int level, String message)
    {
        // With bit 0x10000 set the message stays off the console. For example, 0x10003 writes
        // level 3 to the file only.
        boolean logToConsole = ((level & 0x10000) != 0);
        // After masking, the level is 0..65535, so the check below limits it to 0..6, which are
        // valid LEVEL_CODES indexes.
        level = (level & 0xFFFF);

        if (level < 7)
        {
            boolean consoleMode = (!logToConsole) & (level >= consoleLevel);
            boolean fileMode = (level >= fileLevel);
            if (!consoleMode && !fileMode)
            {
                return;
            }
            write(level, consoleMode, fileMode, message, false);
        }
    }

    // ------------------------------------------------------------------------
    // Writes a message to the log. This includes a timestamp as well as a
    // label indicating the log level of the given message.
    // ------------------------------------------------------------------------
    private static void write(int level, boolean consoleMode, boolean fileMode, String message, boolean immediate)
    {
        // A call made while writing is true is dropped, not queued. The flag is checked before the
        // lock, so a message from another thread arriving during a write is dropped as well.
        if (writing == true)
        {
            // NOTE: logging already in progress.
            return;
        }
        writing = true;

        lock.lock();
        try
        {
            // Get the current time - this will be used to derive a timestamp.
            long t = System.currentTimeMillis();

            // Split the message into distinct lines.
            SortableVector lines = StringUtil.split(message, "\n");
            // All lines of one message share the timestamp taken above.
            int size = lines.count();
            for (int i = 0; i < size; ++i)
            {
                String line = (String)lines.elementAt(i);
                // Blank lines are skipped, so "\n\nabc\n" writes a single line.
                if (StringUtil.isBlank(line))
                {
                    continue;
                }

                // Build the raw message for the log.
                StringBuilder msg = new StringBuilder(256);
                msg.append('[');
                msg.append(DeviceInfo.currentThreadId());
                msg.append("][");
                // The level must be 0..6. Every caller shown passes a value in that range.
                msg.append(LEVEL_CODES[level]);
                msg.append("] ");
                msg.append(line);

                // Finally handle this message as required for each target - this
                // will either be a file in the log or the console.
                if (fileMode && (logTarget != null))
                {
                    // Before init, logTarget is null and lines go to the console only.
                    try
                    {
                        // The file is created on first use, or again after configure or
                        // writeToFile set logFileName to null.
                        if (logFileName == null)
                        {
                            // No log file has yet been established .. setup one.
                            createLogFile(t);
                        }

                        // Build the raw message for the file.
                        StringBuilder fileMessage = new StringBuilder(256);
                        // File line format: [<timestamp>] [<thread id>][<level code>] <text>.
                        fileMessage.append('[');
                        fileMessage.append(DeviceInfo.formatTimestamp(t));
                        fileMessage.append("] ");
                        fileMessage.append(msg);
                        fileMessage.append('\n');

                        // Append the message to the file and immediately flush - this is done
                        // to ensure that log entries are saved in case the app decides to
                        // get stopped.
                        logTarget.getContext();
                        FileUtil.appendFile(logFileName, fileMessage.toString(), true);
                    }
                    catch (Exception exception)
                    {
                        // NOTE: Logging errors - possible recursion
                    }
                }
                // Console lines have the same shape as file lines, but without the timestamp.
                if (consoleMode)
                {
                    FileUtil.writeConsole(immediate, msg.toString());
                }
            }
        }
        catch (Exception ignored) {}
        lock.unlock();
        // Cleared only after the lock is released. Until then, further messages are dropped.
        writing = false;
    }

    // ------------------------------------------------------------------------
    // Builds the path to the given log component - this takes into account the
    // location of the folder as well as any extensions.
    // ------------------------------------------------------------------------
    private static String buildFilePath(String id, String type)
    {
        StringBuilder path = new StringBuilder(1024);
        // Needs a host from init; before that, logTarget.getContext() throws.
        FileUtil.appendDir(logTarget.getContext(), path);
        path.append('/');
        // The id is cut to 247 characters and the type to 3. With type "log" the name part is at
        // most 251 characters.
        path.append(StringUtil.truncate(id, 247));
        if (!StringUtil.isBlank(type))
        {
            path.append('.');
            path.append(StringUtil.truncate(type, 3));
        }
        return path.toString();
    }

    // ------------------------------------------------------------------------
    // Writes the given text to a new file of the given type. When closeLog is
    // set, the sessions are flushed, the current log file is closed and the
    // log files are uploaded.
    // ------------------------------------------------------------------------
    public static void writeToFile(String fileName, String type, boolean closeLog)
    {
        // Get the current time - this will be used to derive a timestamp postfix.
        long t = System.currentTimeMillis();
        // Every call writes to a new file named after the current time.
        String id = LogFormatter.formatId(t);

        if (closeLog)
        {
            // With closeLog, the header is rebuilt before it goes into the new file.
            header = LogFormatter.buildHeader(sinks, true);
        }

        // If fileName does not exist, nothing is written, nothing is flushed and nothing is
        // uploaded.
        if (FileUtil.fileExists(fileName))
        {
            String output = LogFormatter.formatEntry(id, header, fileName);
            logTarget.getContext();
            FileUtil.appendFile(buildFilePath(id, type), output, false);

            // Clearing logFileName below means the current log file is no longer skipped by
            // uploadLogs, so it is uploaded with the rest.
            if (closeLog)
            {
                try
                {
                    if (sinks != null)
                    {
                        int count = sinks.size();
                        for (int i=0; i<count; ++i)
                        {
                            Session2 session = (Session2)sinks.elementAt(i);
                            // Only sessions that are both authed and online are flushed.
                            if ((3 != session.getRequestConfig().getState()) || (!session.updateConnectivity()))
                            {
                                continue;
                            }

                            Preferences prefs = (Preferences)session.getPreferences();
                            prefs.save();
                            TicketManager ticketManager = (TicketManager)session.getRoster();
                            ticketManager.flush();
                        }
                    }
                }
                catch (Exception ignored) {}

                // Force a new log to be opened - this will allow remaining sessions
                // to function properly.
                logFileName = null;

                // Finally upload the current collection of files.
                uploadLogs();
            }
        }
    }

    // ------------------------------------------------------------------------
    // Uploads the error files and then the log files to the server, except the
    // current log file. Uploaded files are deleted.
    // ------------------------------------------------------------------------
    public static void uploadLogs()
    {
        try
        {
            lock.lock();
            // A call made while an upload is running returns at once.
            if (uploading == true)
            {
                // Already in progress .. exit.
                lock.unlock();
                return;
            }
            FileStore storage = ObjectFactory.openStorage(logTarget.getContext(), null, true);
            if (storage == null)
            {
                // No storage .. nothing to do.
                lock.unlock();
                return;
            }

            // Use a flag to guarantee that the operation does not run more than once.
            uploading = true;
            // Released before any file is uploaded, so the log calls below can take the lock
            // inside write.
            lock.unlock();

            // Get a listing of all of the current files.
            Platform host = logTarget;
            SortableVector files = storage.listNames();
            // Pass 0 uploads .err files and pass 1 uploads .log files, so error files always go
            // first.
            for (int step=0; step<2; ++step)
            {
                int count = files.count();
                for (int j=0; j<count; ++j)
                {
                    String name = (String) files.elementAt(j);
                    if ((0 == step) && (!name.endsWith(".err")))
                    {
                        continue;
                    }
                    // logFileName is a full path while name is a listing entry, so endsWith
                    // matches the file part of the current log, which is skipped.
                    if ((1 == step) && ((!name.endsWith(".log")) || (!StringUtil.isBlank(logFileName) && logFileName.endsWith(name))))
                    {
                        continue;
                    }

                    // Skip big files unless the storage is full.
                    boolean tooBig = (FileUtil.fileSize(host.getContext(), name) > 1048576L) && (!FileUtil.isStorageFull(host.getContext()));
                    // Files over 1048576 bytes (1 MiB) are skipped unless storage is full. In that
                    // case they are uploaded too.
                    if (tooBig)
                    {
                        continue;
                    }

                    log(3, "LogUpload - Starting " + name);

                    // Generate the URL:
                    //    <uploadUrl>?type=<platform>_<build>_<error|log>&name=<file>
                    StringBuilder url = new StringBuilder(1024);
                    url.append(uploadUrl);
                    url.append("?type=");
                    url.append(DeviceInfo.getPlatform());
                    url.append('_');
                    url.append(PlatformUtil.platform);
                    url.append('_');
                    // Pass 0 sends type ..._error and pass 1 sends type ..._log.
                    url.append((0 == step)?"error":"log");
                    url.append("&name=");
                    url.append(StringUtil.encode(name));
                    // Only status 200 deletes the file. Any other status keeps it for a later run.
                    int status = FileUtil.uploadFile(logTarget.getContext(), url.toString(), name);

                    // Finally act on the results - if this was successfully uploaded .. delete it.
                    if (200 == status)
                    {
                        if (storage.delete(name))
                        {
                            log(3, "LogUpload - Finished " + name);
                        }
                        else
                        {
                            log(3, "LogUpload - Failed to delete " + name);
                        }
                    }
                    else
                    {
                        StringBuilder err = new StringBuilder(1024);
                        err.append("LogUpload - Failed [");
                        err.append(status);
                        err.append("] to upload ");
                        err.append(name);
                        log(5, err.toString());
                    }
                }
            }
        }
        catch (Exception exception)
        {
            // Logged with saveToFile set.
            logException(exception, true);
        }
        // Reached after normal completion or an exception, so a failed upload does not block later
        // calls.
        lock.lock();
        uploading = false;
        lock.unlock();
    }

    /**
     * Creates the lock when the class loads; every method above relies on it being non-null.
     */
    static
    {
        lock = ObjectFactory.newLock();
    }

    /**
     * Indexed by level 0..6. Any level above 6 would be out of bounds in write.
     */
    public final static char[] LEVEL_CODES = { 'A', 'I', 'D', 'N', 'W', 'E', 'C' };
}
