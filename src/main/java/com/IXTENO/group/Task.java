/*
 * Models one task item as an Element keyed by itemId: assignment, creator, completer and
 * last-editor names and uris, category, due and last-update times, deleted and updated flags, plus
 * reminder, priority and status enums. readJson patches these fields from a JSON object, keeping
 * each current value when its key is absent and turning enum labels into constants through each
 * enum's fromLabel. copy returns an independent field-by-field duplicate, setState/getState hold a
 * TriState sync marker, and equals and hashCode compare every field including that marker.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class Task implements Element
{
    public String assignedToContactUri = "";
    public String assignedToString = "";
    public String category = "";
    public String completedByString = "";
    public String completedByUri = "";
    public String creatorString = "";
    public String creatorUri = "";
    public long dueDate = 0L;
    public boolean isDeleted = false;
    public boolean isUpdated = false;
    public String itemId = "";
    public String itemName = "";
    public String lastEditorString = "";
    public String lastEditorUri = "";
    public long lastUpdated = 0L;
    /**
     * Typed as TaskReminder and parsed by TaskReminder.fromLabel, so its valid values are the
     * reminder labels such as "1 week before"; anything else becomes Unspecified.
     */
    public TaskReminder makeHighPriority = TaskReminder.Unspecified;
    /**
     * Both enums start as Unspecified, whose empty label fromLabel maps back to Unspecified, so an
     * untouched task keeps these values through readJson.
     */
    public TaskPriority priority = TaskPriority.Unspecified;
    public TaskStatus status = TaskStatus.Unspecified;

    /**
     * Not read from JSON; only setState, the copy constructor or direct assignment changes it.
     */
    public TriState syncState = TriState.MAYBE;

    public Task() {
    }

    /**
     * Copies all nineteen fields; Strings are immutable and enum constants are singletons, so
     * sharing them does not couple the copy to the original, and syncState is shared by reference
     * too. Any new field must be added here and in hashCode and equals.
     */
    private Task(Task src)
    {
        assignedToContactUri = src.assignedToContactUri;
        assignedToString = src.assignedToString;
        category = src.category;
        completedByString = src.completedByString;
        completedByUri = src.completedByUri;
        creatorString = src.creatorString;
        creatorUri = src.creatorUri;
        dueDate = src.dueDate;
        isDeleted = src.isDeleted;
        isUpdated = src.isUpdated;
        itemId = src.itemId;
        itemName = src.itemName;
        lastEditorString = src.lastEditorString;
        lastEditorUri = src.lastEditorUri;
        lastUpdated = src.lastUpdated;
        makeHighPriority = src.makeHighPriority;
        priority = src.priority;
        status = src.status;

        syncState = src.syncState;
    }

    @Override
    public final String getId()
    {
        // Empty on a fresh task, so the id means something only after readJson has seen an itemId
        // key.
        return itemId;
    }

    @Override
    public final void readJson(JSONObject src)
    {
        assignedToContactUri = src.optString("assignedToContactUri", assignedToContactUri);
        assignedToString = src.optString("assignedToString", assignedToString);
        category = src.optString("category", category);
        completedByString = src.optString("completedByString", completedByString);
        completedByUri = src.optString("completedByUri", completedByUri);
        creatorString = src.optString("creatorString", creatorString);
        creatorUri = src.optString("creatorUri", creatorUri);
        // dueDate is read as text and then parsed, so a JSON number and a numeric string agree,
        // e.g. 1700000000000 and "1700000000000" both give 1700000000000L; a present empty string
        // clears it to 0L, and non-numeric text throws NumberFormatException, leaving the fields
        // after this one in the same call unread.
        if(src.has("dueDate")) {
            String dueDate = src.optString("dueDate", "");
            this.dueDate = dueDate.isEmpty() ? 0L : Long.parseLong(dueDate);
        }
        isDeleted = src.optBoolean("isDeleted", isDeleted);
        isUpdated = src.optBoolean("isUpdated", isUpdated);
        itemId = src.optString("itemId", itemId);
        itemName = src.optString("itemName", itemName);
        lastEditorString = src.optString("lastEditorString", lastEditorString);
        lastEditorUri = src.optString("lastEditorUri", lastEditorUri);
        // Same parsing as dueDate; a missing key leaves lastUpdated as it was rather than zeroing
        // it.
        if(src.has("lastUpdated")) {
            String lastUpdated = src.optString("lastUpdated", "");
            this.lastUpdated = lastUpdated.isEmpty() ? 0L : Long.parseLong(lastUpdated);
        }
        // Each enum uses its own current label as the fallback, so a missing key maps back to the
        // same constant; a present label that matches nothing, e.g. "Urgent" for priority, becomes
        // Unspecified even when the field held another value before.
        makeHighPriority = TaskReminder.fromLabel(src.optString("makeHighPriority", makeHighPriority.toString()));
        priority = TaskPriority.fromLabel(src.optString("priority", priority.toString()));
        status = TaskStatus.fromLabel(src.optString("status", status.toString()));
    }

    @Override
    public final Element copy()
    {
        return new Task(this);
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
        result = prime * result + ((assignedToContactUri == null) ? 0 : assignedToContactUri.hashCode());
        result = prime * result + ((assignedToString == null) ? 0 : assignedToString.hashCode());
        result = prime * result + ((category == null) ? 0 : category.hashCode());
        result = prime * result + ((completedByString == null) ? 0 : completedByString.hashCode());
        result = prime * result + ((completedByUri == null) ? 0 : completedByUri.hashCode());
        result = prime * result + ((creatorString == null) ? 0 : creatorString.hashCode());
        result = prime * result + ((creatorUri == null) ? 0 : creatorUri.hashCode());
        // Timestamps are cast to int, keeping the low 32 bits, so 4294967296L adds the same as 0L;
        // equals compares full longs, so the hash contract still holds.
        result = prime * result + (int)dueDate;
        // 1231 and 1237 are the hash values Boolean uses for true and false.
        result = prime * result + (isDeleted ? 1231 : 1237);
        result = prime * result + (isUpdated ? 1231 : 1237);
        result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());
        result = prime * result + ((itemName == null) ? 0 : itemName.hashCode());
        result = prime * result + ((lastEditorString == null) ? 0 : lastEditorString.hashCode());
        result = prime * result + ((lastEditorUri == null) ? 0 : lastEditorUri.hashCode());
        result = prime * result + (int)lastUpdated;
        result = prime * result + ((makeHighPriority == null) ? 0 : makeHighPriority.hashCode());
        result = prime * result + ((priority == null) ? 0 : priority.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());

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

        // Fields are checked in declaration order and the first difference returns false; a null
        // string field matches only null in the other task.
        Task other = (Task)obj;
        if(assignedToContactUri == null) {
            if(other.assignedToContactUri != null) {
                return false;
            }
        } else if(!assignedToContactUri.equals(other.assignedToContactUri)) {
            return false;
        }
        if(assignedToString == null) {
            if(other.assignedToString != null) {
                return false;
            }
        } else if(!assignedToString.equals(other.assignedToString)) {
            return false;
        }
        if(category == null) {
            if(other.category != null) {
                return false;
            }
        } else if(!category.equals(other.category)) {
            return false;
        }
        if(completedByString == null) {
            if(other.completedByString != null) {
                return false;
            }
        } else if(!completedByString.equals(other.completedByString)) {
            return false;
        }
        if(completedByUri == null) {
            if(other.completedByUri != null) {
                return false;
            }
        } else if(!completedByUri.equals(other.completedByUri)) {
            return false;
        }
        if(creatorString == null) {
            if(other.creatorString != null) {
                return false;
            }
        } else if(!creatorString.equals(other.creatorString)) {
            return false;
        }
        if(creatorUri == null) {
            if(other.creatorUri != null) {
                return false;
            }
        } else if(!creatorUri.equals(other.creatorUri)) {
            return false;
        }
        if(dueDate != other.dueDate) {
            return false;
        }
        if(isDeleted != other.isDeleted) {
            return false;
        }
        if(isUpdated != other.isUpdated) {
            return false;
        }
        if(itemId == null) {
            if(other.itemId != null) {
                return false;
            }
        } else if(!itemId.equals(other.itemId)) {
            return false;
        }
        if(itemName == null) {
            if(other.itemName != null) {
                return false;
            }
        } else if(!itemName.equals(other.itemName)) {
            return false;
        }
        if(lastEditorString == null) {
            if(other.lastEditorString != null) {
                return false;
            }
        } else if(!lastEditorString.equals(other.lastEditorString)) {
            return false;
        }
        if(lastEditorUri == null) {
            if(other.lastEditorUri != null) {
                return false;
            }
        } else if(!lastEditorUri.equals(other.lastEditorUri)) {
            return false;
        }
        if(lastUpdated != other.lastUpdated) {
            return false;
        }
        if(makeHighPriority == null) {
            if(other.makeHighPriority != null) {
                return false;
            }
        } else if(!makeHighPriority.equals(other.makeHighPriority)) {
            return false;
        }
        if(priority == null) {
            if(other.priority != null) {
                return false;
            }
        } else if(!priority.equals(other.priority)) {
            return false;
        }
        if(status == null) {
            if(other.status != null) {
                return false;
            }
        } else if(!status.equals(other.status)) {
            return false;
        }

        // Sync state is part of equality, so the same task data marked differently through
        // setState compares unequal.
        if(!syncState.equals(other.syncState)) {
            return false;
        }
        return true;
    }
}
