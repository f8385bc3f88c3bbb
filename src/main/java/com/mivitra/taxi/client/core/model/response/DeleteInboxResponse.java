/*
 * Declares no fields or methods; an instance carries meaning only through its type.
 */
package com.mivitra.taxi.client.core.model.response;

public class DeleteInboxResponse {
}
