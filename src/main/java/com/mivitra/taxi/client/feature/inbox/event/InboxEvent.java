/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.mivitra.taxi.client.feature.inbox.event;

public class InboxEvent {
}
