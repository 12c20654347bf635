// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

/**
 * Unlike Minecraft's Style, this keeps only click and hover events, with no colour or formatting.
 */
public record Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
    public Style withClickEvent(ClickEvent event) { return new Style(event, hoverEvent); }
    public Style withHoverEvent(HoverEvent event) { return new Style(clickEvent, event); }
}
