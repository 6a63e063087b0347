package com.zhy.tree_view;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02013c;
        public static final int tree_ec=0x7f02028a;
        public static final int tree_ex=0x7f02028b;
    }
    public static final class id {
        public static final int id_tree=0x7f0c028f;
        public static final int id_treenode_icon=0x7f0c01ff;
        public static final int id_treenode_label=0x7f0c0200;
    }
    public static final class layout {
        public static final int activity_main=0x7f03001e;
        public static final int list_item=0x7f030086;
    }
    public static final class menu {
        public static final int main=0x7f0e0004;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
