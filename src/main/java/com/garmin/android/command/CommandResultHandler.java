/*
 * Callback that receives each command's result together with the parser that handled its reply.
 */
package com.garmin.android.command;

public interface CommandResultHandler {
	
	void onCommandResult(Command command, CommandResult result, ResponseParser responseParser);

}
