/*
 * Holds the editable configuration of a "Cuerpos" simulation and converts it between three forms:
 * applet params, per-section editor text, and generated HTML. It keeps one raw string per section,
 * and splits the PARAMETROS, VARIABLES, RESULTADOS, OBJETOS and T sections into parallel arrays of
 * names, values and explanations. A constructor reads each section by name from an Applet or an
 * HTML-like string, then fetches each item's explanation from a param keyed by that item's name.
 * getInfo renders a section as editable lines, and setInfo parses such lines back, replacing the
 * arrays and the section string. toApplet writes every section param followed by its per-item
 * params.
 */
package org.torvotia.gui;

import java.applet.Applet;
import java.util.StringTokenizer;

import org.torvotia.math.GeneralizedCoordinate;
import org.torvotia.parser.Attribute;

/**
 * Esta clase contiene todos los elementos que se pueden configurar en un
 * applet "Cuerpos" y proporciona los métodos necesarios para generar el código
 * HTML que pone a funcionar el applet.
 * Entre otras cosas, la clase permite obtener el código HTML de un applet y
 * viceversa.
 */
public class CuerposCfg {

	/**
	 * Help texts, one per section, in the same order as paramName; getHelp pairs help[i] with
	 * paramName[i], so help must never be longer than paramName.
	 */
	public static final String[] help={
		"El TITULO es una cadena corta que describe el\n"+
		"contenido de la aplicación.\n\n"+
		"Debe escribirse en una sola línea.\n",	
		"Los PARAMETROS de declaran uno en cada línea,\n"+
		"asignándoles su valor inicial y, tras un ; se\n"+ 
		"escribe su explicación. Por ejemplo:\n\n"+
		"m=1.5; Es la masa del cuerpo.\n"+
		"L=3; Es la longitud de la barra.\n\n"+
		"declara dos parámetros m y L con valores 1.5 \n"+
		"y 3, respectivamente.",
		"Los AUXILIARES son expresiones que sirven para\n"+
		"abreviar la escritura de otras expresiones.\n"+
		"Un ejemplo útil es:\n\n"+
		"R=raíz(x^2+y^2)\n\n"+
		"Los AUXILIARES pueden depender de los PARAMETROS,\n"+
		"las VARIABLES, las FUNCIONES y de otros\n"+
		"AUXILIARES.\n",		
		"Las FUNCIONES se definen con x como variable.\n"+
		"Se pueden evaluar con cualquier argumento.\n"+
		"Por ejemplo si definimos:\n\n"+
		"F=x*sen(x)\n\n"+
		"entonces F(x^3) es lo mismo que x^3*sen(x^3).\n\n"+
		"Las funciones se pueden evaluar en cualquier\n"+
		"argumento que dependa de los PARAMETROS, las\n"+
		"VARIABLES, los AUXILIARES y otras FUNCIONES.\n",
		"Las VARIABLES se declaran una en cada línea,\n"+
		"por ejemplo así:\n\n"+
		"x=0 x.=2; Posición del cuerpo.\n\n"+
		"asignando al nombre de una variable su valor,\n"+
		"luego se asigna al nombre de la variable seguida\n"+
		"de un punto, la rapidez de cambio y finalmente,\n"+
		"tras un ; una explicación.",
		"T es la energía cinética.\n\n"+
		"Deben escribirse los coeficientes que tiene\n"+
		"como expresión cuadrática en las razones de cambio\n"+
		"de las variables.\n\n"+
		"El título de la ventana muestra la expresión\n"+
		"cuadrática en términos de las variables definidas.\n"+
		"El autor debe llenar los valores de T(i,j)\n"+
		"cuidadosamente. Es aquí donde reside la parte más\n"+
		"sutil e importante del movimiento.\n\n"+
		"Se recomienda mirar varios ejemplos y repasar\n"+
		"\"Las Ecuaciones de Lagrange\".\n\n"+
		"Las T(i,j) deben escribirse en términos de las\n"+
		"VARIABLES y los PARAMETROS. Se pueden usar\n"+
		"AUXILIARES y FUNCIONES siempre y cuando estén\n"+		
		"definidas en términos de VARIABLES y PARAMETROS.",
		"V es la energía potencial.\n\n"+
		"La energía potencial contiene las fuerzas que\n"+
		"actúan sobre el sistema (F=-dV/dx).\n\n"+
		"Debe escribirse como una expresión en términos de\n"+
		"las VARIABLES y los PARAMETROS. Se pueden usar\n"+
		"AUXILIARES y FUNCIONES siempre y cuando estén\n"+		
		"definidas en términos de VARIABLES y PARAMETROS.",
		"Son expresiones cuyo valor interesa consultar\n"+
		"durante el movimiento.\n\n"+
		"Se escribe una por línea, asignando al nombre\n"+
		"una expresión que debe depender sólo de\n"+
		"VARIABLES y PARAMETROS.\n\n"+
		"Un buen ejemplo sería la energía total:\n"+
		"E=T+V.\n\n",
		"Hay que escribir siempre sólo estas tres líneas:\n\n"+
		"escala=32\n"+
		"Ox=0\n"+
		"Oy=0\n\n"+
		"Los valores pueden ser otros.\n"+
		"escala es el número de pixeles que ocupa una unidad.\n"+
		"Ox y Oy son las coordenadas (en pixeles) del origen\n"+
		"respecto al centro del dibujo.",
		"Los OBJETOS se dibujan en la ventana principal del\n"+
		"applet \"Cuerpos\" para representar las componentes\n"+
		"de algún sistema mecánico.\n\n"+
		"Hay 9 tipos de OBJETOS:\n\n"+
		"círculo\nbarra\nbloque\n"+
		"muelle\nflecha\nsegmento\n"+
		"triángulo\ncurva\narco\n"+
		"Cada objeto se define en una línea que comienza con el\n"+
		"tipo del objeto, un espacio y el nombre que se le da.\n"+
		"Luego, tras un ; deben aparecer los parámetros que lo\n"+
		"definen.\n\n"+
		"Todos los objetos tienen en común cuatro parámetros:\n"+
		"el color, fijo, X e Y. El significado de color es\n"+
		"evidente y hay estos nombres para los colores:\n"+
		"blanco, grisClaro, gris, grisObscuro, negro, rojo,\n"+
		"verde, azul, amarillo, naranja, turquesa, magenta y\n"+
		"rosa. También se pueden escribir con expresiones\n"+
		"hexadecimales.\n"+
		"fijo es igual a false por defecto. Conviene escribir\n"+
		"fijo=true cuando un objeto no se va a mover nunca\n\n"+
		"Lista de parámetros y su significado:\n"+
		"tipo      parámetros   significado\n"+
		"círculo   X,Y          coordenadas del centro\n"+
		"          radio        el radio\n"+
		"barra     X,Y          coordenadas del extremo inicial\n"+
		"          largo        la longitud\n"+
		"          ancho        el grueso\n"+
		"          A            el ángulo respecto a la horiz.\n"+
		"bloque    X,Y          coordenadas del centro\n"+
		"          ancho        la anchura\n"+
		"          alto         la altura\n"+
		"          A            el ángulo respecto a la horiz.\n"+
		"muelle    X,Y          coordenadas de un extremo\n"+
		"          Xf,Yf        coordenadas del otro extremo\n"+
		"          ciclos       número de vueltas (16 por def)\n"+
		"          ancho        diámetro del muelle\n"+
		"flecha    X,Y          coordenadas de la base\n"+
		"          Xf,Yf        coordenadas de la punta\n"+
		"          ancho        ancho de la flecha\n"+
		"segmento  X,Y          coordenadas de un extremo\n"+
		"          Xf,Yf        coordenadas del otro extremo\n"+
		"triángulo X,Y          coordenadas del primer vértice\n"+
		"          Xm,Ym        coordenadas del segundo vértice\n"+
		"          Xf,Yf        coordenadas del tercer vértice\n"+
		"curva     param        nombre del parámetro (aquí u)\n"+
		"          u.i          valor inicial de param\n"+
		"          u.f          valor final de param\n"+
		"          u.N          número de intervalos (50 por def.)\n"+
		"          X,Y          expresiones paramétricas\n"+
		"arco      X,Y          coordenadas del \"centro\"\n"+
		"          A            ángulo inicial \n"+
		"          dA           ángulo comprendido por el arco\n"+
		"          radio        el \"radio\"\n"+
		"(Todos lo ángulos se expresan en radianes.)\n"+
		"Algunos objetos tiene \"resultados\":\n"+
		"tipo      resultado    significado\n"+
		"barra     xf,yf        coordenadas del extremo final \n"+
		"muelle    e            la elongación (valor absoluto)\n"+
		"flecha    L            la longitud de la flecha\n"+
		"segmento  L            la longitud del segmento \n"+
		"Los parámetros pueden expresarse en términos de \n"+
		"PARAMETROS, VARIABLES, AUXILIARES y FUNCIONES y\n"+
		"los parámetros y los resultados de otros objetos o\n"+
		"del mismo. Para referirse al resultado xf de una\n"+
		"barra llamada b se usa b.xf.\n",		
		"Aquí sólo hay que escribir estas dos líneas:\n\n"+
		"método=RungeKutta\n"+
		"precisión=30\n\n"+
		"El método puede tomar sólo estos tres valores:\n\n"+
		"Euler, LeapFrog o RungeKutta.\n\n"+
		"Se trata de los diversos métodos numéricos que se\n"+
		"emplean en la solución de las ecuaciones de\n"+
		"movimiento.\n"+
		"La precisión es el número de cálculos que se realizan\n"+
		"entre cada dos actualizaciones de pantalla. Estas\n"+
		"actualizaciones son cada 60 milésimas de segundos\n"+
		"aproximadamente.\n" 
		};

	public static final String explPrecision= 
		"La precisión es el número de cálculos que se realizan "+
		"entre cada dos actualizaciones de pantalla. Estas "+
		"actualizaciones son cada 60 milésimas de segundos aprox."+
		"Si la precisión es muy alta la simulación puede ser "+
		"muy lenta. Si la precisión es baja, puede haber errores "+
		"numéricos considerables. El usuario debe ajustar la "+
		"precisión a números menores Si observa un movimiento "+
		"demasiado lento. Si tiene un ordenador rápido y desea "+
		"mayor precisión, puede aumentar el valor de la precisión "+
		"hasta 100 o incluso a 1000.";

	/**
	 * Section names, used as param keys when reading and as param names written by toApplet; a
	 * name's position is its i_* index.
	 */
	public static final String paramName[]={
		"TITULO",
		"PARAMETROS",
		"AUXILIARES",
		"FUNCIONES",
		"VARIABLES",
		"T",
		"V",
		"RESULTADOS",
		"ESPACIO",
		"OBJETOS",
		"CALCULOS"		
	};

	/**
	 * Indices into paramName, str and help; getInfo and setInfo switch on them, so each value must
	 * match its name's position in paramName.
	 */
	public static final int i_tit=0;
	public static final int i_param=1;
	public static final int i_aux=2;
	public static final int i_func=3;
	public static final int i_var=4;
	public static final int i_kin=5;
	public static final int i_pot=6;
	public static final int i_res=7;
	public static final int i_esp=8;
	public static final int i_obj=9;	
	public static final int i_calc=10;

	/**
	 * Raw text of each section, indexed like paramName; for T the constructor replaces the read
	 * value with a generated quadratic expression.
	 */
	String str[] = new String[paramName.length];

	/**
	 * Parallel arrays, one slot per variable: value, rate of change (the "x." key), arc-length
	 * variation, force (the "x.F" key) and explanation.
	 */
	String varName[];
	String varVal[];
	String varSpeed[];
	String varArc[];
	String varForce[];
	String varExpl[];
	
	/**
	 * Ts[i][j] is the coefficient named T(i+1,j+1); only the lower triangle j<=i is filled by the
	 * constructor, and TsName has the same shape.
	 */
	String Ts[][];
	String TsName[][];
	
	/**
	 * Result names, expressions and explanations, index-aligned.
	 */
	String[] resNam;
	String[] resVal;
	String[] resExpl;

	/**
	 * Parameter names, initial values and explanations, index-aligned.
	 */
	String[] parNam;
	String[] parVal;
	String[] parExpl;
	
	/**
	 * Object name, type and parameter text, index-aligned; ObCfg is stored as a separate param
	 * keyed by the object's name.
	 */
	String[] ObName;
	String[] ObType;
	String[] ObCfg;
	
	public static String getHelp(){
		String text="";
		for(int i=0;i<help.length;i++){
			// Each section becomes a block such as "\nTITULO\n\n" followed by its help text and a
			// blank line.
			text+=	"\n"+paramName[i]+"\n\n"+help[i]+"\n\n";
		}
		return text;
	}	
	
	/**
	 * Default configuration with a single variable x. Here str[i_kin] is not rebuilt from Ts and
	 * keeps the placeholder " ".
	 */
	public CuerposCfg(){
		// crear aquí una configuración por defecto 
		for(int i=0;i<str.length;i++){
			// Every section starts as a single space, the same placeholder getParameter returns
			// for a missing key.
			str[i]=" ";
		}

		parNam=new String[0];
		parVal=new String[0];
		parExpl=new String[0];

		varName = new String[1];
		varName[0]="x";
		str[i_var]="x=0 x.=0";
		varVal = new String[]{"0"};
		varSpeed = new String[]{"0"};
		// varArc and varForce stay null; getInfo and setInfo test for null before using them.
		varArc = new String[1];
		varForce = new String[1];
		varExpl = new String[1];
		// Set to "" so that getInfo, which concatenates it directly, does not print "null".
		varExpl[0]="";	
		
		TsName = new String[1][1];
		TsName[0][0]="T(1,1)";
		// With only x, T is the single coefficient T(1,1)=1/2, i.e. T = 1/2·x.².
		Ts = new String[1][1];
		Ts[0][0]="1/2";
		
		resNam=new String[0];
		resVal=new String[0];
		resExpl=new String[0];
		
		ObType=new String[0];
		ObName=new String[0];
		ObCfg=new String[0];
	}

	public CuerposCfg(Applet applet){
		// With a null config, every lookup goes to the Applet.
		this(applet,null);
	}
		
	public CuerposCfg(String config){
		// With a null applet, every lookup parses the config string.
		this(null,config);
	}
	
	/**
	 * When both sources are given, getParameter uses the applet and ignores config.
	 */
	public CuerposCfg(Applet applet,String config){
		for(int i=0;i<str.length;i++){					
			// A section missing from config reads as " ". Applet.getParameter returns null for a
			// missing name.
			str[i]=getParameter(applet,config,paramName[i]);
		}

		int n;
		
		// Each parameter's explanation comes from a separate param named after it. For example,
		// m=1.5 in PARAMETROS pairs with <param name="m" value="Es la masa del cuerpo.">.
		Attribute[] params=Attribute.parse(str[i_param]);
		n=params.length;
		parNam=new String[n];
		parVal=new String[n];
		parExpl=new String[n];
		for(int i=0;i<n;i++){
			parNam[i]=params[i].name;
			parVal[i]=params[i].value;
			parExpl[i]=getParameter(applet,config,parNam[i]);
		}
		
		// The keys x, "x." and "x.F" are all looked up in the same VARIABLES string; the
		// explanation is the param named x.
		varName = GeneralizedCoordinate.getNames(str[i_var]);
		n = varName.length;
		varVal = new String[n];
		varSpeed = new String[n];
		varArc = new String[n];
		varForce = new String[n];
		varExpl = new String[n];
		for(int i=0;i<n;i++){
			varVal[i]=
				Attribute.getValue(varName[i],str[i_var]);
			varSpeed[i]=
				Attribute.getValue(varName[i]+".",str[i_var]);
			varArc[i] = 
				GeneralizedCoordinate.getArcLengthVariation(
					varName[i],str[i_var]);
			varForce[i]=
				Attribute.getValue(varName[i]+".F",str[i_var]);
			varExpl[i]=getParameter(applet,config,varName[i]);
		}

		// The matrix is n×n for n variables, but only j<=i is filled. A coefficient that is
		// missing, null or blank becomes "0", so absent params never leave nulls in the lower
		// triangle.
		TsName = new String[n][n];
		Ts = new String[n][n];
		for(int i=0;i<n;i++){
			String is=Integer.toString(i+1);
			for(int j=0;j<=i;j++){			
				String js=Integer.toString(j+1);
				TsName[i][j]="T("+is+","+js+")";
				Ts[i][j]=getParameter(applet,config,TsName[i][j]);
				if((Ts[i][j]==null)||(Ts[i][j].trim().equals(""))){
					Ts[i][j]="0";
				}
			}
		}

		
		// Overwrites the T section with a readable sum. For variables x and y this gives
		// "T(1,1)*x.*x.+T(2,1)*y.*x.+T(2,2)*y.*y.", where the "+" is added only after the first
		// term.
		str[i_kin]="";
		for(int i=0;i<Ts.length;i++){
			for(int j=0;j<=i;j++){
				if(str[i_kin].length()>0){
					str[i_kin]+="+";
				}
				str[i_kin]+=TsName[i][j]+"*"+
					varName[i]+"."+"*"+varName[j]+".";
			}
		}

		Attribute[] results = Attribute.parse(str[i_res]);
		n = results.length;
		resNam = new String[n];
		resVal = new String[n];
		resExpl = new String[n];
		for(int i=0;i<n;i++){
			resNam[i]=results[i].name;
			resVal[i]=results[i].value;
			resExpl[i]=getParameter(applet,config,resNam[i]);
		}

		// Each object element must start with "tipo nombre". If the element has no second token,
		// StringTokenizer.nextToken throws NoSuchElementException; the object's parameter text is
		// the param named after the object.
		String[] els = Attribute.getElements(str[i_obj]);
		n=els.length;
		ObType=new String[n];
		ObName=new String[n];
		ObCfg=new String[n];
		for(int i=0;i<n;i++){
			StringTokenizer st=new StringTokenizer(els[i]," ");		
			ObType[i]=st.nextToken();
			ObName[i]=st.nextToken();
			ObCfg[i]=getParameter(applet,config,ObName[i]);
		}				
		
	}

	/**
	 * Looks up a value by key from the applet if there is one, otherwise from the config string.
	 */
	private static 	String getParameter(Applet applet,String config,String key){
		if(applet!=null){
			return applet.getParameter(key);
		}else if(config!=null){
			// Splitting on double quotes makes tokens alternate between quoted text and the text
			// between quotes. For <param name="m" value="1.5">, the tokens after "m" are the
			// separator (" value=") and then "1.5". The key is matched case-insensitively against
			// any token.
			StringTokenizer st=new StringTokenizer(config,"\"");
			while(st.hasMoreTokens()){
				String s=st.nextToken();
				if(s.equalsIgnoreCase(key)){
					// se salta el texto entre el nombre y el valor
					st.nextToken();
					// If the match is among the last two tokens, nextToken throws
					// NoSuchElementException.
					return st.nextToken();
				}
			}			
			// A key that is absent, or a null config, yields a single space, not null.
			return " ";
		}
		return " ";
	}

	/**
	 * Obtiene el título de la simulación 
	 */
	public String getTitle(){
		return getString(i_tit);
	}

	/**
	 * Obtiene la cadena almacenada para el parámetro de índice i.
	 */ 
	public String getString(int i){
		// i must be one of the i_* indices (0 to 10); any other value throws
		// ArrayIndexOutOfBoundsException.
		return str[i];
	}

	/**
	 * Convierte un parámetro (su nombre y valor) 
	 * al código para insertarlo en el HTML `applet'
	 */
	
	public static String paramToString(String key,String value){
		String v=value;
		// A null or blank value is written as a single space, so the value attribute is never
		// empty. For example, ("m","Es la masa") gives `  <param name="m" value="Es la masa">` and
		// a newline.
		if((value==null) || (value.trim().length()==0)){
			v=" ";
		}
		return 
			"  <param name=\""+key+"\" value=\""+v+"\">\n";
	}

	/**
	 * Genera todo el código HTML ("applet") 
	 * para poner el applet a funcionar.
	 */
	
	public String toApplet(){
		String text=
			"<applet code=\"org.torvotia.nippe.Cuerpos\""
				+" codebase=\".\" archive=\"Cuerpos.jar\""
				+" width=480 height=360> \n";
		// Each section param is followed right away by its per-item params: parameter, variable
		// and result explanations, object configurations, or T coefficients.
		for(int i=0;i<paramName.length;i++){
			text+=paramToString(paramName[i],str[i]);
			if(i==i_param){
				for(int j=0;j<parNam.length;j++){
					text+=paramToString(parNam[j],parExpl[j]);
				}
			}else if(i==i_var){
				for(int j=0;j<varName.length;j++){
					text+=paramToString(varName[j],varExpl[j]);
				}
			}else if(i==i_res){
				for(int j=0;j<resNam.length;j++){
					text+=paramToString(resNam[j],resExpl[j]);
				}
			}else if(i==i_obj){
				for(int j=0;j<ObName.length;j++){
					text+=paramToString(ObName[j],ObCfg[j]);
				}
			}else if(i==i_kin){
				// The full square is scanned, but the upper triangle is null and skipped.
				// Coefficients that are empty or "0" are omitted, because reading them back
				// defaults them to "0" anyway.
				for(int j=0;j<Ts.length;j++){
					for(int k=0;k<Ts.length;k++){
						if(Ts[j][k]!=null){
							if(( Ts[j][k].length()>0 )&&(!Ts[j][k].equals("0"))){
								text+=paramToString(TsName[j][k],Ts[j][k]);
							}
						}
					}
				}
			}
		}
		text+="</applet>\n";		
		return text;
	}

	/**
	 * Devuelve en forma de texto la información del parámetro a.
	 */
	
	public String getInfo(int a){
		// Formats a section as one editable line per item, in the same form that setInfo parses
		// for that section.
		String text="";
		switch(a){
		case i_tit:
			text+=str[a];
			break;
		case i_param:
			for(int i=0;i<parNam.length;i++){
				text+=parNam[i]+"="+parVal[i]+"; "+parExpl[i]+"\n";
			}
			break;
		// A variable line reads like "x=0 x.=2 x.F=... ; Posición". The ds/d and F parts appear
		// only when non-blank, and the explanation is printed even when null.
		case i_var:
			for(int i=0;i<varName.length;i++){
				text+= varName[i]+"="+varVal[i]+" "+
					varName[i]+"."+"="+varSpeed[i]+" ";
				if((varArc[i]!=null) && (varArc[i].trim().length()>0)){
					text+=
						varName[i]+".ds/d"+varName[i]+"="+
						varArc[i]+" ";
				}				
				if((varForce[i]!=null) && (varForce[i].trim().length()>0)){
					text+=
						varName[i]+".F="+
						varForce[i];				
				}				
				text+="; "+varExpl[i]+"\n";
			}
			break;
		case i_kin: 
			for(int i=0;i<Ts.length;i++){
				for(int j=0;j<=i;j++){
					text+=TsName[i][j]+"="+Ts[i][j]+"\n";
				}		
			}
			break;
		case i_pot:
			// Only the expression is stored for V, so "V=" is prefixed here, and setInfo strips it
			// again.
			text+="V="+str[i_pot];	
			break;
		case i_res:
			for(int i=0;i<resNam.length;i++){
				text+=resNam[i]+"="+resVal[i]+"; "+resExpl[i]+"\n";
			}
			break;
		case i_obj:
			for(int i=0;i<ObName.length;i++){
				text+=ObType[i]+" "+ObName[i]+"; "+ObCfg[i]+"\n";
			}
			break;
		// TITULO is the only section printed raw; AUXILIARES, FUNCIONES, ESPACIO and CALCULOS are
		// parsed and printed as one name=value per line.
		default: 
			Attribute[] parsedValues=Attribute.parse(str[a]);
			for(int i=0;i<parsedValues.length;i++){
				text+=parsedValues[i].name+"="+parsedValues[i].value+"\n";
			}
		}
		return text;
	}

	/**
	 * Introduce info en el parámetro a partir de la cadena text.
	 * Para ello, text debe tener el mismo formato para el correspondiente a.
	 */
	
	public void setInfo(int a, String text){
		StringTokenizer st;
		String[] parsedText;
		// n counts non-empty lines only, because StringTokenizer skips empty tokens between
		// consecutive newlines. This sizes the replacement arrays, so there is one item per line.
		int n=(new StringTokenizer(text,"\n")).countTokens();
		switch(a){
		case i_tit:
			str[a]=text;
		break;
		case i_param:
			
			parNam=new String[n];
			parVal=new String[n];
			parExpl=new String[n];
									
			st=new StringTokenizer(text,"\n");
			for(int i=0;st.hasMoreTokens();i++){
				// Splitting on '=' and ';' means "m=1.5; Es la masa" gives "m", "1.5" and "Es la
				// masa". An explanation that itself contains '=' or ';' is cut off at that
				// character, and any missing field stays null.
				StringTokenizer lst=new StringTokenizer(st.nextToken(),"=;");
				if(lst.hasMoreTokens()){
					parNam[i]= lst.nextToken().trim();
				}
				if(lst.hasMoreTokens()){
					parVal[i]= lst.nextToken().trim();
				}
				if(lst.hasMoreTokens()){
					parExpl[i]= lst.nextToken().trim();
				}
			}
			// The section string keeps only name=value pairs separated by spaces; explanations
			// live only in parExpl.
			str[a] = "";
			for(int i=0;i<parNam.length;i++){
				str[a]+=
					parNam[i]+"="+parVal[i]+" ";				
			}
			break;
		case i_var:
			
			varName=new String[n];
			varVal=new String[n];
			varSpeed=new String[n];
			varArc=new String[n];
			varForce=new String[n];
			varExpl=new String[n];			
			
			st=new StringTokenizer(text,"\n");
			for(int i=0;st.hasMoreTokens();i++){
				// The first element holds the variable's assignments and the optional second one
				// holds its explanation, which otherwise stays null.
				parsedText=Attribute.getElements(st.nextToken()); 
				if((parsedText!=null)&&(parsedText.length>0)){
					varName[i]=
						GeneralizedCoordinate.getName(parsedText[0]);
					varVal[i]=
						Attribute.getValue(varName[i],parsedText[0]);
					varSpeed[i] =
						Attribute.getValue(varName[i]+".",parsedText[0]);
					varArc[i] = 
						GeneralizedCoordinate.getArcLengthVariation(
							varName[i],parsedText[0]);
					varForce[i] = 
						Attribute.getValue(varName[i]+".F",parsedText[0]);
					if(parsedText.length>1){
						varExpl[i]=parsedText[1].trim();
					}
				}				
			}
			// Variables are joined with "; ", and force is written before arc length. The ds/d key
			// written here is the one getInfo prints.
			str[a] = "";
			for(int i=0;i<varName.length;i++){
				if(i>0){
					str[a] += "; ";
				}
				str[a] +=	varName[i]+"="+
					varVal[i]+" "+
					varName[i]+"."+"="+ 
					varSpeed[i]+" ";
				if((varForce[i]!=null) && (varForce[i].trim().length()>0)){
					str[a] += 
						varName[i]+".F"+"="+varForce[i]+" ";
				}				
				if((varArc[i]!=null) && (varArc[i].trim().length()>0)){
					str[a] += 
						varName[i]+".ds/d"+ 
						varName[i]+"="+
						varArc[i];
				}
			}
			break;
		// Ts is not resized. It keeps the dimension it got when the object was built, even after
		// VARIABLES changes. Unlisted coefficients in the lower triangle reset to "0", and
		// str[i_kin] is not regenerated.
		case i_kin: 
			
			for(int i=0;i<Ts.length;i++){
				for(int j=0;j<=i;j++){
					Ts[i][j]="0";
				}		
			}	
			
			st=new StringTokenizer(text,"\n");
			while(st.hasMoreTokens()){
				Attribute[] parsedAttr=Attribute.parse(st.nextToken()); 
				if((parsedAttr!=null)&&(parsedAttr.length>0)){
					for(int j=0;j<Ts.length;j++){
						for(int k=0;k<=j;k++){
							// Only the first attribute of a line counts, and it must match a name
							// such as "T(2,1)" exactly. Lines with any other name are ignored.
							if(parsedAttr[0].name.equals(TsName[j][k])){
								Ts[j][k]=
									parsedAttr[0].value;
							}
						}		
					}
				}				
			}
			break;
		case i_pot:			
			// The first attribute must be named exactly "V", otherwise the section is left
			// unchanged. A blank value is stored as "0".
			Attribute[] parsedPot=Attribute.parse(text);
			if((parsedPot!=null)&&(parsedPot.length>0)){			
				if(parsedPot[0].name.equals("V")){
					str[i_pot]=parsedPot[0].value;
				if(str[i_pot]==null||str[i_pot].trim().equals("")){
					str[i_pot]="0";
				}	
				}
			}
			break;
		case i_res:
		
			resNam = new String[n];
			resVal = new String[n];
			resExpl = new String[n];

			// Parsed the same way as parameters: name, expression and explanation separated by '='
			// and ';'.
			st=new StringTokenizer(text,"\n");
			for(int i=0;st.hasMoreTokens();i++){
				StringTokenizer lst=
					new StringTokenizer(st.nextToken(),"=;");
				if(lst.hasMoreTokens()){
					resNam[i]=lst.nextToken().trim();
				}
				if(lst.hasMoreTokens()){
					resVal[i]=lst.nextToken().trim();
				}
				if(lst.hasMoreTokens()){
					resExpl[i]=lst.nextToken().trim();
				}
			}
			str[a] = "";
			for(int i=0;i<resNam.length;i++){
				str[a] += 
					resNam[i]+"="+resVal[i]+" ";				
			}
			break;
		case i_obj:
		
			ObType=new String[n];
			ObName=new String[n];
			ObCfg=new String[n];

			st=new StringTokenizer(text,"\n");
			for(int i=0;st.hasMoreTokens();i++){
				String[] parsedObj=
					Attribute.getElements(st.nextToken());
				if((parsedObj!=null)&&(parsedObj.length>0)){
					// The first element gives type and name, for example "círculo c"; the optional
					// second element is the object's parameter text.
					StringTokenizer lst=new StringTokenizer(parsedObj[0]," ");
					if(lst.hasMoreTokens()){
						ObType[i]=lst.nextToken().trim();
					}
					if(lst.hasMoreTokens()){
						ObName[i]=lst.nextToken().trim();
					}
					if(parsedObj.length>1){
						ObCfg[i]=parsedObj[1].trim();
					}
				}
			}
			// The section is rebuilt as "tipo nombre; " per object, the form the constructor
			// splits with getElements and then with a space.
			str[i_obj] = "";
			for(int i=0;i<ObName.length;i++){
				str[a] += 
					ObType[i]+" "+ObName[i]+"; ";				
			}
			break;
		default:
			// Lines are joined with trailing spaces, so "escala=32\nOx=0\nOy=0" becomes "escala=32
			// Ox=0 Oy=0 ".
			str[a]="";
			for(st=new StringTokenizer(text,"\n");st.hasMoreTokens();){
				str[a]+=st.nextToken()+" ";
			}
		}
	}
			
}
