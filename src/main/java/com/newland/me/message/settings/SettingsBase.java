/*
 * Empty response type that SwipeCountSettings names as its reply class.
 */
package com.newland.me.message.settings;

import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class SettingsBase extends CommandResponse {
}
