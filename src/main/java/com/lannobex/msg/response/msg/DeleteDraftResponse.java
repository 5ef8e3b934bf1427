/*
 * Declares no members; it is a bare NetworkResponse subtype.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

public class DeleteDraftResponse extends NetworkResponse{
}
