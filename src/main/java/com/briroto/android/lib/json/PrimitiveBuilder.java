package com.briroto.android.lib.json;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.lib.Primitive;

//------------------------------------------------------------------------------
// A set of Primitives can be said to form a tree.
// This class builds a primitive tree from handler callbacks,
// by constructing new Primitives and then hooking them up to be
// children of their parent container.
//------------------------------------------------------------------------------
public class PrimitiveBuilder extends JsonHandlerBasic
{
    /**
     * depth is the brace level at which this builder pops itself from the handler stack.
     */
    public PrimitiveBuilder(GJsonHandlerStack stack, int depth)
    {
        this.stack = stack;
        this.depth = depth;
        containerStack = new GVector<GPrimitive>();
        root = null;
        current = null;
        last = null;
        keyStack = new GVector<String>();
        keySetFlags = new GVector<GPrimitive>();
    }

    //--------------------------------------------------------------------------
    public GPrimitive getResult()
    {
        return root;
    }

    //--------------------------------------------------------------------------
    public boolean startArray(int brace)
    {
        // The new container becomes current. The first container created becomes root.
        current = new Primitive(1); // array
        containerStack.addElement(current);
        // If root is empty,
        if (root == null)
        {
            // Set it to the common array
            root = current;
        }
        return true;
    }

    //--------------------------------------------------------------------------
    public boolean endArray(int brace)
    {
        // Remove the container from the stack
        // and indicate the last container just removed from stack
        last = current;
        // last keeps the closed container. A parent array receives it below, and a parent object
        // receives it in endPair under its key.
        containerStack.removeElementAt(containerStack.size() - 1);

        // If it was a sub-container,
        if (containerStack.size() > 0)
        {
            // Get the enclosing container and grab the end of the stack,
            current = containerStack.lastElement();
        }
        else
        {
            // Do not update parent,
            // and do not keep a reference to the last container
            current = null;
        }

        // If the enclosing container is an array,
        if ((current != null) &&
            (current.type() == 1))
        {
            // Append the container to it
            current.put(last);
        }

        // Done parsing this brace,
        if (depth == brace)
        {
            // For example, with depth 1 this fires when the outermost container closes.
            stack.popHandler();
        }

        return true;
    }

    //--------------------------------------------------------------------------
    public boolean startObject(int brace)
    {
        current = new Primitive(2); // object
        containerStack.addElement(current);
        // If root is empty,
        if (root == null)
        {
            // Set it to the common map
            root = current;
        }
        return true;
    }

    //--------------------------------------------------------------------------
    public boolean endObject(int brace)
    {
        // Remove the container from the stack
        // and indicate the last container just removed from stack
        last = current;
        containerStack.removeElementAt(containerStack.size() - 1);

        // If it was a sub-container,
        if (containerStack.size() > 0)
        {
            // Get the enclosing container and grab the end of the stack,
            current = containerStack.lastElement();
        }
        else
        {
            // Do not update parent,
            // and do not keep a reference to the last container
            current = null;
        }

        // If the enclosing container is an array,
        if ((current != null) &&
            (current.type() == 1)) 
        {
            // Append the container to it
            current.put(last);
        }

        // Done parsing this brace,
        if (depth == brace)
        {
            stack.popHandler();
        }

        return true;
    }

    //--------------------------------------------------------------------------
    public boolean startPair(int brace, String name)
    {
        // The flag stays false until a primitive value is stored, which tells endPair whether to
        // store last.
        keyStack.addElement(new String(name.toCharArray()));
        keySetFlags.addElement(new Primitive(false));
        return true;
    }

    //--------------------------------------------------------------------------
    public boolean endPair(int brace)
    {
        // If we just finished the root container,
        if (root == null)
        {
            // Set root to it
            root = current;
            // Finished parsing from this brace,
            stack.popHandler();
        }
        else
        {
            // If we just finished stand-alone data,
            if (keySetFlags.size() == 0)
            {
                // Finished parsing from this brace,
                stack.popHandler();
            }
            else
            {
                // If the value was a container rather than a primitive,
                if (!keySetFlags.lastElement().getBool())
                {
                    // Get the property name
                    String key = keyStack.lastElement();

                    // Make the container the value of current node
                    current.put(key, last);
                }

                // Remove the property name from the stack
                keyStack.removeElementAt(keyStack.size() - 1);
                keySetFlags.removeElementAt(keySetFlags.size() - 1);
            }
        }

        return true;
    }

    //--------------------------------------------------------------------------
    public boolean primitive(int brace, GJsonPrimitive data)
    {
        // Make a new primitive
        GPrimitive current_value = convert(data);

        // If we have nothing so far,
        if (root == null)
        {
            // The current parent should be the object
            current = current_value;
        }
        else if (current.type() == 1)
        {
            // If the current parent is an array, add the object to the array
            current.put(current_value);
        }
        else if (current.type() == 2)
        {
            // Current parent is a map,
            // Get the property name,
            String key = keyStack.lastElement();
            // Add the object to the map using the property name
            current.put(key, current_value);

            // Indicate that the key is set
            keySetFlags.lastElement().set(true);
        }

        return true;
    }

    //--------------------------------------------------------------------------
    // Converts a parsed JSON primitive to a Primitive
    private GPrimitive convert(GJsonPrimitive data)
    {
        Primitive oValue;
        switch (data.getType())
        {
            case 1: // boolean
                oValue = new Primitive(data.getBool());
                break;

            case 2: // long
                oValue = new Primitive(data.getLong());
                break;

            case 3: // double
                oValue = new Primitive(data.getDouble());
                break;

            case 4: // string
                // Escapes are decoded here, and the value is copied out of the shared buffer.
                oValue = new Primitive(data.ownString(false));
                break;

            // Type 5, the JSON null, falls here.
            default:
                oValue = new Primitive();
                break;
        }
        return oValue;
    }

    private int            depth;
    private GJsonHandlerStack stack;
    private GVector<GPrimitive> containerStack;
    private GPrimitive     root, current, last;
    private GVector<String>       keyStack;
    private GVector<GPrimitive>  keySetFlags;
}
