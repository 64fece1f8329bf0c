// Stand-in for the game's Identifier: "namespace:path".
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /**
     * Unlike the game's version, invalid characters are not rejected.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
