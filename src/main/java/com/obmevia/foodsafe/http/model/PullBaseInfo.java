package com.obmevia.foodsafe.http.model;

import java.util.List;

/**
 * The gov company list's filter options: the org tree under the user's org (its node ids are sent
 * back as govId), the company scales and the business types.
 */
public class PullBaseInfo {
    private TreeNodeList treeNode;
    private List<ListInfo> scales;
    private List<ListInfo> businessTypes;

    public TreeNodeList getTreeNode() {
        return treeNode;
    }

    public List<ListInfo> getScales() {
        return scales;
    }

    public List<ListInfo> getBusinessTypes() {
        return businessTypes;
    }

    /** A scale or business type option; type is the value sent as the filter. */
    public static class ListInfo {
        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }
    }

    /** An org node; a node without children. */
    public static class TreeNode {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** The top node of the tree. */
    public static class TreeNodeList extends TreeNode {
        private List<TreeNodeList1> nodes;

        public List<TreeNodeList1> getNodes() {
            return nodes;
        }
    }

    /** A node of the second level. */
    public static class TreeNodeList1 extends TreeNode {
        private List<TreeNodeList2> nodes;

        public List<TreeNodeList2> getNodes() {
            return nodes;
        }
    }

    /** A node of the third level; its children are leaves. */
    public static class TreeNodeList2 extends TreeNode {
        private List<TreeNode> nodes;

        public List<TreeNode> getNodes() {
            return nodes;
        }
    }
}
