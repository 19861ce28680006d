/*
 * Outcome codes; the parsers here return COMMAND_SEND_OK on success and
 * COMMAND_RECEIVE_FAIL_PARSING_RESPONSE otherwise.
 */
package com.garmin.android.command;

public enum CommandResult {
	COMMAND_SEND_OK, 
	UNKNOWN, 
	COMMAND_RECEIVE_TIMEOUT, 
	COMMAND_RECEIVE_ACKNOWLEDGED, 
	COMMAND_RECEIVE_NOT_ACKNOWLEDGED, 
	COMMAND_RECEIVE_FAIL_PARSING_RESPONSE;
}
