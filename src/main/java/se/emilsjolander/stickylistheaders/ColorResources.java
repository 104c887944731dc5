/*
 * Gives each color name a fixed int constant that other code reads to refer to that color by name
 * instead of by number. The class holds only static final fields, so no state is built or changed
 * at run time. Each field is a compile-time constant, so javac copies its value into every class
 * that reads it. A changed number here reaches those classes only after they are recompiled.
 */
package se.emilsjolander.stickylistheaders;

/**
 * No two fields share a value, and the values rise strictly from top to bottom, so each one can be
 * a distinct case label in a switch or a map key.
 */
public final class ColorResources {

    /**
     * Blue_1 and Blue_2 are adjacent numbers, but the sequence has gaps: the next field, Orange_1,
     * is 2131558414, five above Blue_2, so subtracting Blue_1 from a value does not give its
     * position in this list.
     */
    public final static int Blue_1=2131558408;

    public final static int Blue_2=2131558409;

    /**
     * Blue_1, Blue_2, Orange_1 and Orange_2 are the only names here with a capital letter and a
     * numeric suffix; the rest are lower case.
     */
    public final static int Orange_1=2131558414;

    public final static int Orange_2=2131558415;

    /**
     * From aliceblue on, the names run in alphabetical order and their values rise with them, e.g.
     * aliceblue 2131558425 through azure 2131558429 in steps of one.
     */
    public final static int aliceblue=2131558425;

    public final static int antiquewhite=2131558426;

    /**
     * aqua (2131558427) and cyan (2131558487) are separate constants, so a check against one value
     * does not match the other; the same holds for fuchsia and magenta.
     */
    public final static int aqua=2131558427;

    public final static int aquamarine=2131558428;

    public final static int azure=2131558429;

    public final static int beige=2131558440;

    public final static int bisque=2131558441;

    public final static int black=2131558442;

    public final static int blanchedalmond=2131558445;

    public final static int blue=2131558446;

    public final static int blueviolet=2131558449;

    public final static int brown=2131558462;

    public final static int burlywood=2131558465;

    public final static int cadetblue=2131558473;

    public final static int chartreuse=2131558474;

    public final static int chocolate=2131558475;

    public final static int coral=2131558481;

    public final static int cornflowerblue=2131558482;

    public final static int cornsilk=2131558483;

    public final static int crimson=2131558484;

    public final static int cyan=2131558487;

    public final static int darkblue=2131558488;

    public final static int darkcyan=2131558489;

    public final static int darkgoldenrod=2131558490;

    /**
     * darkgray and darkgrey hold different values, 2131558491 and 2131558493, so code that tests
     * for one spelling misses the other; dimgray/dimgrey, lightgray/lightgrey,
     * darkslategray/darkslategrey, lightslategray/lightslategrey and slategray/slategrey split the
     * same way.
     */
    public final static int darkgray=2131558491;

    public final static int darkgreen=2131558492;

    public final static int darkgrey=2131558493;

    public final static int darkkhaki=2131558494;

    public final static int darkmagenta=2131558495;

    public final static int darkolivegreen=2131558496;

    public final static int darkorange=2131558497;

    public final static int darkorchid=2131558498;

    public final static int darkred=2131558499;

    public final static int darksalmon=2131558500;

    public final static int darkseagreen=2131558501;

    public final static int darkslateblue=2131558502;

    public final static int darkslategray=2131558503;

    public final static int darkslategrey=2131558504;

    public final static int darkturquoise=2131558505;

    public final static int darkviolet=2131558506;

    public final static int deeppink=2131558507;

    public final static int deepskyblue=2131558508;

    public final static int dimgray=2131558521;

    public final static int dimgrey=2131558522;

    public final static int dodgerblue=2131558523;

    public final static int firebrick=2131558524;

    public final static int floralwhite=2131558525;

    public final static int forestgreen=2131558526;

    public final static int fuchsia=2131558529;

    public final static int gainsboro=2131558530;

    public final static int ghostwhite=2131558531;

    public final static int gold=2131558532;

    public final static int goldenrod=2131558533;

    /**
     * gray (2131558534) and grey (2131558537) are two names with two values, so a lookup keyed on
     * the value must list both if both spellings are in use.
     */
    public final static int gray=2131558534;

    public final static int green=2131558535;

    public final static int greenyellow=2131558536;

    public final static int grey=2131558537;

    /**
     * The step from grey to honeydew jumps by 40, from 2131558537 to 2131558577, which is the
     * largest gap in the table.
     */
    public final static int honeydew=2131558577;

    public final static int hotpink=2131558578;

    public final static int indianred=2131558579;

    public final static int indigo=2131558580;

    public final static int ivory=2131558582;

    public final static int khaki=2131558583;

    public final static int lavender=2131558584;

    public final static int lavenderblush=2131558585;

    public final static int lawngreen=2131558586;

    public final static int lemonchiffon=2131558589;

    public final static int lightblue=2131558590;

    public final static int lightcoral=2131558591;

    public final static int lightcyan=2131558592;

    public final static int lightgoldenrodyellow=2131558593;

    public final static int lightgray=2131558594;

    public final static int lightgreen=2131558595;

    public final static int lightgrey=2131558596;

    public final static int lightpink=2131558597;

    public final static int lightsalmon=2131558598;

    public final static int lightseagreen=2131558599;

    public final static int lightskyblue=2131558600;

    public final static int lightslategray=2131558601;

    public final static int lightslategrey=2131558602;

    public final static int lightsteelblue=2131558603;

    public final static int lightyellow=2131558604;

    public final static int lime=2131558605;

    public final static int limegreen=2131558606;

    public final static int linen=2131558608;

    public final static int magenta=2131558615;

    public final static int maroon=2131558617;

    public final static int mediumaquamarine=2131558623;

    public final static int mediumblue=2131558624;

    public final static int mediumorchid=2131558625;

    public final static int mediumpurple=2131558626;

    public final static int mediumseagreen=2131558627;

    public final static int mediumslateblue=2131558628;

    public final static int mediumspringgreen=2131558629;

    public final static int mediumturquoise=2131558630;

    public final static int mediumvioletred=2131558631;

    public final static int midnightblue=2131558632;

    public final static int mintcream=2131558633;

    public final static int mistyrose=2131558634;

    public final static int moccasin=2131558635;

    public final static int navajowhite=2131558636;

    public final static int navy=2131558637;

    public final static int oldlace=2131558638;

    public final static int olive=2131558639;

    public final static int olivedrab=2131558640;

    public final static int orange=2131558641;

    public final static int orangered=2131558642;

    public final static int orchid=2131558643;

    public final static int palegoldenrod=2131558644;

    public final static int palegreen=2131558645;

    public final static int paleturquoise=2131558646;

    public final static int palevioletred=2131558647;

    public final static int papayawhip=2131558648;

    public final static int peachpuff=2131558649;

    public final static int peru=2131558650;

    /**
     * pink is 2131558652 while peru is 2131558650, so even alphabetical neighbours can skip a
     * number.
     */
    public final static int pink=2131558652;

    public final static int plum=2131558653;

    public final static int powderblue=2131558654;

    public final static int purple=2131558665;

    public final static int red=2131558667;

    public final static int rosybrown=2131558672;

    public final static int royalblue=2131558673;

    public final static int saddlebrown=2131558674;

    public final static int salmon=2131558675;

    public final static int sandybrown=2131558676;

    public final static int seagreen=2131558677;

    public final static int seashell=2131558678;

    public final static int sienna=2131558683;

    public final static int silver=2131558684;

    public final static int skyblue=2131558685;

    public final static int slateblue=2131558686;

    public final static int slategray=2131558687;

    public final static int slategrey=2131558688;

    public final static int snow=2131558689;

    public final static int springgreen=2131558690;

    public final static int steelblue=2131558691;

    public final static int tan=2131558696;

    public final static int teal=2131558697;

    public final static int thistle=2131558706;

    public final static int tomato=2131558711;

    public final static int turquoise=2131558713;

    public final static int violet=2131558716;

    public final static int wheat=2131558717;

    public final static int white=2131558718;

    public final static int whitesmoke=2131558719;

    /**
     * yellow holds the largest value, 2131558721, and Blue_1 the smallest, 2131558408, so every
     * constant here lies in that range, though many numbers inside it belong to none of these
     * names.
     */
    public final static int yellow=2131558721;
}
