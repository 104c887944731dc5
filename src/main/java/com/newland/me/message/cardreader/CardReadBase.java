/*
 * Empty response type that CardReadCommand names as its reply class.
 */
package com.newland.me.message.cardreader;

import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class CardReadBase extends CommandResponse {
}
