/*
 * Describes one loadable inline image: its display name, asset path, fallback text and list index.
 * The package-level constructors take a marker byte, which is ignored, and forward to the private
 * constructors.
 */
package com.IXTENO.util.inlineimage;

public final class InlineImageInfo
{
    public final String name;
    public final String imagePath;
    public final String fallbackText;
    public int index;

    InlineImageInfo(String name, String imagePath, int index, String fallbackText, byte marker)
    {
        this(name, imagePath, index, fallbackText);
    }

    /**
     * Without an index argument, index keeps its default of 0; flags are built this way.
     */
    InlineImageInfo(String name, String imagePath, String fallbackText, byte marker)
    {
        this(name, imagePath, fallbackText);
    }

    private InlineImageInfo(String name, String imagePath, String fallbackText)
    {
        this.name = name;
        this.imagePath = imagePath;
        this.fallbackText = fallbackText;
    }

    private InlineImageInfo(String name, String imagePath, int index, String fallbackText)
    {
        this.name = name;
        this.imagePath = imagePath;
        this.index = index;
        this.fallbackText = fallbackText;
    }
}
