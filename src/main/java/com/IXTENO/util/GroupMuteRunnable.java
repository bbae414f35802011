/*
 * Delayed step of GroupMenuClickListener. It builds a one-entry list holding the group's uri with
 * ignoreUpdatesForThisGroup set to true, wraps it in a group list-items batch, and sends that
 * through the client.
 */
package com.IXTENO.util;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupMuteRunnable implements Runnable
{
  final GroupMenuClickListener owner;

  GroupMuteRunnable(GroupMenuClickListener owner)
  {
    super();
    
    this.owner = owner;
  }
  

  @Override
  public final void run()
  {
    JSONObject commandLine;
    
    try
    {
      List<JSONObject> commandLines = new LinkedList<JSONObject>();

      commandLine = new JSONObject();
      
      commandLine.put("uri", this.owner.groupItem.uri);
      
      commandLine.put("ignoreUpdatesForThisGroup", true);
      
      commandLines.add(commandLine);

      Alaska.getModels().client.send(GroupStore.createListItemsBatch(commandLines, "group"));
    }
    catch(JSONException exception)
    {
      // If building the entry throws, the error is only logged and no batch is sent, because the
      // put calls run before send.
      BbmLog.logError(exception);
    }
  }
}
