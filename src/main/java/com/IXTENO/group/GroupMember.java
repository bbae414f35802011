/*
 * Represents one member of a group as an Element keyed by uri, with an admin flag, a
 * noLongerMember flag and a TriState sync marker. readJson overwrites only the keys present in the
 * JSON object, copy duplicates through the public copy constructor, and equals and hashCode
 * compare all four fields, syncState included.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class GroupMember implements Element
{
    public boolean isAdmin = false;
    public boolean noLongerMember = false;
    public String uri = "";

    public TriState syncState = TriState.MAYBE;

    public GroupMember() {
    }

    /**
     * Public, unlike the copy constructors of the other element types here, so callers can
     * duplicate a member directly as well as through copy; the uri String is shared, which is
     * harmless because Strings are immutable.
     */
    public GroupMember(GroupMember src)
    {
        isAdmin = src.isAdmin;
        noLongerMember = src.noLongerMember;
        uri = src.uri;

        syncState = src.syncState;
    }

    /**
     * Empty string on a fresh instance until readJson finds a uri key.
     */
    @Override
    public final String getId()
    {
        return uri;
    }

    @Override
    public final void readJson(JSONObject src)
    {
        isAdmin = src.optBoolean("isAdmin", isAdmin);
        noLongerMember = src.optBoolean("noLongerMember", noLongerMember);
        uri = src.optString("uri", uri);
    }

    @Override
    public final Element copy()
    {
        return new GroupMember(this);
    }

    @Override
    public final void setState(TriState state)
    {
        syncState = state;
    }

    @Override
    public final TriState getState()
    {
        return syncState;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so each flag
        // shifts the hash.
        result = prime * result + (isAdmin ? 1231 : 1237);
        result = prime * result + (noLongerMember ? 1231 : 1237);
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());

        result = prime * result + ((syncState == null) ? 0 : syncState.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj) {
            return true;
        }

        if(obj == null) {
            return false;
        }

        if(getClass() != obj.getClass()) {
            return false;
        }

        GroupMember other = (GroupMember)obj;
        if(isAdmin != other.isAdmin) {
            return false;
        }
        if(noLongerMember != other.noLongerMember) {
            return false;
        }
        if(uri == null) {
            if(other.uri != null) {
                return false;
            }
        } else if(!uri.equals(other.uri)) {
            return false;
        }

        if(!syncState.equals(other.syncState)) {
            return false;
        }
        return true;
    }
}
