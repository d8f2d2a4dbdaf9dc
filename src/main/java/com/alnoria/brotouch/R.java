package com.alnoria.brotouch;

/**
 * Wrapper class for resource integers
 *
 */
public final class R {
	
    public static final class attr {
    }
    
    public static final class drawable {
        public static final int back=0x7f020000;
        
        public static final int carlos=0x7f020001;
        
        public static final int circle=0x7f020002;
        
        public static final int circleanim=0x7f020003;
        
        public static final int circleanim2=0x7f020004;
        
        public static final int circleanimbigger=0x7f020005;
        
        public static final int circleblue=0x7f020006;
        
        public static final int circlepurple=0x7f020007;
        
        public static final int dangercircle=0x7f020008;
        
        public static final int dangercircle2=0x7f020009;
        
        public static final int dangercircle3=0x7f02000a;
        
        public static final int droid_1=0x7f02000b;
        
        public static final int face=0x7f02000c;
        
        public static final int faceg=0x7f02000d;
        
        public static final int facegn=0x7f02000e;
        
        public static final int icon=0x7f02000f;
        
        public static final int mouth=0x7f020010;
        
        public static final int roy=0x7f020011;
        
        public static final int square=0x7f020012;
        
        public static final int starsprite=0x7f020013;
        
        public static final int walk_elaine=0x7f020014;
    }
    
    public static final class layout {
        public static final int main=0x7f030000;
    }
    
    public static final class raw {
        public static final int coin=0x7f040000;
        
        public static final int reggae=0x7f040001;
        
        public static final int zensliding2=0x7f040002;
    }
    
    public static final class string {
        public static final int app_name=0x7f050001;
        
        public static final int hello=0x7f050000;
    }
}
