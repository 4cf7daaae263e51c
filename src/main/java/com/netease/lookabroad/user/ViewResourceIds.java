package com.netease.lookabroad.user;

/**
 * Resource ID holder
 */

public final class ViewResourceIds {
    /**
     * These are compile-time constants, so the compiler copies each value into every class that
     * reads it. After changing a value, recompile every user of this class, or they keep the old
     * number.
     */
    public static final int resIdA = 2131362012;
    /**
     * Each value must equal the id the resource table assigns to the matching view. A stale number
     * can find the wrong view, or no view, at run time.
     */
    public static final int resIdA0 = 2131362346;
    public static final int resIdA1 = 2131362921;
    public static final int resIdB = 2131362014;
    public static final int resIdB0 = 2131362347;
    public static final int resIdB1 = 2131362980;
    public static final int resIdC = 2131362015;
    public static final int resIdC0 = 2131362377;
    public static final int resIdC1 = 2131362988;
    public static final int resIdD = 2131362016;
    public static final int resIdD0 = 2131362378;
    public static final int resIdD1 = 2131363012;
    public static final int resIdE = 2131362017;
    public static final int resIdE0 = 2131362379;
    public static final int resIdE1 = 2131363039;
    public static final int resIdF = 2131362021;
    public static final int resIdF0 = 2131362380;
    public static final int resIdF1 = 2131363047;
    public static final int resIdG = 2131362030;
    public static final int resIdG0 = 2131362381;
    public static final int resIdG1 = 2131363052;
    public static final int resIdH = 2131362045;
    public static final int resIdH0 = 2131362387;
    public static final int resIdH1 = 2131363055;
    public static final int resIdI = 2131362049;
    public static final int resIdI0 = 2131362397;
    public static final int resIdI1 = 2131363075;
    public static final int resIdJ = 2131362051;
    public static final int resIdJ0 = 2131362401;
    public static final int resIdJ1 = 2131363089;
    public static final int resIdK = 2131362105;
    public static final int resIdK0 = 2131362403;
    public static final int resIdK1 = 2131363092;
    public static final int resIdL = 2131362114;
    public static final int resIdL0 = 2131362404;
    public static final int resIdL1 = 2131363101;
    public static final int resIdM = 2131362117;
    public static final int resIdM0 = 2131362416;
    public static final int resIdM1 = 2131363102;
    public static final int resIdN = 2131362118;
    public static final int resIdN0 = 2131362420;
    public static final int resIdN1 = 2131363159;
    public static final int resIdO = 2131362119;
    public static final int resIdO0 = 2131362424;
    public static final int resIdP = 2131362120;
    public static final int resIdP0 = 2131362443;
    public static final int resIdQ = 2131362121;
    public static final int resIdQ0 = 2131362452;
    public static final int resIdR = 2131362128;
    public static final int resIdR0 = 2131362454;
    public static final int resIdS = 2131362129;
    public static final int resIdS0 = 2131362455;
    public static final int resIdT = 2131362130;
    public static final int resIdT0 = 2131362457;
    public static final int resIdU = 2131362133;
    public static final int resIdU0 = 2131362462;
    public static final int resIdV = 2131362135;
    public static final int resIdV0 = 2131362474;
    public static final int resIdW = 2131362142;
    public static final int resIdW0 = 2131362475;
    public static final int resIdX = 2131362144;
    public static final int resIdX0 = 2131362511;
    public static final int resIdY = 2131362145;
    public static final int resIdY0 = 2131362527;
    public static final int resIdZ = 2131362151;
    public static final int resIdZ0 = 2131362588;
    /**
     * The lower-case group follows the same rules as the upper-case group. Only the field names
     * differ, and callers refer to them by those names.
     */
    public static final int resIdLowerA = 2131361820;
    public static final int resIdLowerA0 = 2131362153;
    public static final int resIdLowerA1 = 2131362602;
    public static final int resIdLowerB = 2131361823;
    public static final int resIdLowerB0 = 2131362154;
    public static final int resIdLowerB1 = 2131362604;
    public static final int resIdLowerC = 2131361864;
    public static final int resIdLowerC0 = 2131362177;
    public static final int resIdLowerC1 = 2131362638;
    public static final int resIdLowerD = 2131361873;
    public static final int resIdLowerD0 = 2131362197;
    public static final int resIdLowerD1 = 2131362664;
    public static final int resIdLowerE = 2131361875;
    public static final int resIdLowerE0 = 2131362199;
    public static final int resIdLowerE1 = 2131362685;
    public static final int resIdLowerF = 2131361876;
    public static final int resIdLowerF0 = 2131362200;
    public static final int resIdLowerF1 = 2131362704;
    public static final int resIdLowerG = 2131361878;
    public static final int resIdLowerG0 = 2131362201;
    public static final int resIdLowerG1 = 2131362732;
    public static final int resIdLowerH = 2131361879;
    public static final int resIdLowerH0 = 2131362204;
    public static final int resIdLowerH1 = 2131362740;
    public static final int resIdLowerI = 2131361880;
    public static final int resIdLowerI0 = 2131362206;
    public static final int resIdLowerI1 = 2131362743;
    public static final int resIdLowerJ = 2131361886;
    public static final int resIdLowerJ0 = 2131362225;
    public static final int resIdLowerJ1 = 2131362745;
    public static final int resIdLowerK = 2131361887;
    public static final int resIdLowerK0 = 2131362241;
    public static final int resIdLowerK1 = 2131362780;
    public static final int resIdLowerL = 2131361888;
    public static final int resIdLowerL0 = 2131362248;
    public static final int resIdLowerL1 = 2131362785;
    public static final int resIdLowerM = 2131361916;
    public static final int resIdLowerM0 = 2131362255;
    public static final int resIdLowerM1 = 2131362790;
    public static final int resIdLowerN = 2131361917;
    public static final int resIdLowerN0 = 2131362278;
    public static final int resIdLowerN1 = 2131362810;
    public static final int resIdLowerO = 2131361924;
    public static final int resIdLowerO0 = 2131362285;
    public static final int resIdLowerO1 = 2131362817;
    public static final int resIdLowerP = 2131361935;
    public static final int resIdLowerP0 = 2131362286;
    public static final int resIdLowerP1 = 2131362820;
    public static final int resIdLowerQ = 2131361947;
    public static final int resIdLowerQ0 = 2131362287;
    public static final int resIdLowerQ1 = 2131362833;
    public static final int resIdLowerR = 2131361952;
    public static final int resIdLowerR0 = 2131362289;
    public static final int resIdLowerR1 = 2131362836;
    public static final int resIdLowerS = 2131361962;
    public static final int resIdLowerS0 = 2131362296;
    public static final int resIdLowerS1 = 2131362851;
    public static final int resIdLowerT = 2131361971;
    public static final int resIdLowerT0 = 2131362298;
    public static final int resIdLowerT1 = 2131362852;
    public static final int resIdLowerU = 2131361972;
    public static final int resIdLowerU0 = 2131362316;
    public static final int resIdLowerU1 = 2131362871;
    public static final int resIdLowerV = 2131361974;
    public static final int resIdLowerV0 = 2131362336;
    public static final int resIdLowerV1 = 2131362912;
    public static final int resIdLowerW = 2131362005;
    public static final int resIdLowerW0 = 2131362337;
    public static final int resIdLowerW1 = 2131362913;
    public static final int resIdLowerX = 2131362008;
    public static final int resIdLowerX0 = 2131362340;
    public static final int resIdLowerX1 = 2131362914;
    public static final int resIdLowerY = 2131362009;
    public static final int resIdLowerY0 = 2131362343;
    public static final int resIdLowerY1 = 2131362915;
    public static final int resIdLowerZ = 2131362011;
    public static final int resIdLowerZ0 = 2131362345;
    public static final int resIdLowerZ1 = 2131362916;
}
