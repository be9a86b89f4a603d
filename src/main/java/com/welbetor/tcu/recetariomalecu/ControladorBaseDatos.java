/*
 * Keeps a local SQLite store of recipes, foods, steps, utensils and categories, and offers insert,
 * update, delete and lookup operations on it. Building the controller opens the database through
 * the nested helper. On the first open, onCreate creates eight tables, seeds two categories from
 * string resources, and loads the rest from a bundled JSON asset. Recipes link to foods, steps and
 * utensils through three join tables keyed by text names, so names serve as identifiers across
 * tables. Image and audio paths are stored as android.resource URIs, and every public method
 * shares the one writable connection held in baseDatos.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControladorBaseDatos {
    /**
     * Database file name given to SQLiteOpenHelper; a different name makes the helper create and
     * seed a fresh database.
     */
    private static final  String dbName = "BribriDB";
    /**
     * The helper's own insert methods spell these table names as literals, so renaming a table
     * here also means editing those statements.
     */
    private static final String Tabla_Receta = "RECETA", Tabla_Alimento = "ALIMENTO", Tabla_Pasos = "PASOS", Tabla_Utensilios = "UTENSILIOS", Tabla_Categoria = "CATEGORIA", Tabla_Utiliza = "UTILIZA", Tabla_Pertence_A = "PERTENECE_A", Tabla_Pertenece_B = "PERTENECE_B";
    private static final String create_TablaCategoriasReceta = "CREATE TABLE " + Tabla_Categoria + "( NOMBRE_CATEGORIA TEXT PRIMARY KEY);";
    private static final String create_TablaAlimento = "CREATE TABLE " + Tabla_Alimento + "( NombreAlimento TEXT PRIMARY KEY, RutaImagen TEXT NOT NULL, RutaAudio TEXT NOT NULL);";
    private static final String create_TablaPasos = "CREATE TABLE " + Tabla_Pasos + "( NombrePaso TEXT PRIMARY KEY, TextoPaso TEXT NOT NULL, RutaImagen TEXT NOT NULL, RutaAudio TEXT NOT NULL);";
    private static final String create_TablaUtensilios = "CREATE TABLE " + Tabla_Utensilios + "( NombreUtencilio TEXT PRIMARY KEY, RutaImagen TEXT NOT NULL, RutaAudio INT NOT NULL );";
    /**
     * A recipe row names its category by text, so the category value must match a NOMBRE_CATEGORIA
     * string exactly for getListaRecetas to find the recipe.
     */
    private static final String create_TablaReceta = "CREATE TABLE " + Tabla_Receta + "( NombreReceta TEXT PRIMARY KEY, RutaImagen TEXT NOT NULL, NOMBRE_CATEGORIA TEXT, CONSTRAINT FKCATEGORIA FOREIGN KEY(NOMBRE_CATEGORIA) REFERENCES " + Tabla_Categoria + "(NOMBRE_CATEGORIA));";
    /**
     * The link tables have no primary key, so inserting the same step and recipe pair twice stores
     * two rows, and joins then return that step twice.
     */
    private static final String create_TablaPerteneceA = "CREATE TABLE "+Tabla_Pertence_A+"(NOMBRE_PASOS TEXT, NOMBRE_RECETA TEXT, CONSTRAINT FKPERTENECEA FOREIGN KEY(NOMBRE_PASOS) REFERENCES " +Tabla_Pasos+"(NombrePaso), CONSTRAINT FKRECETA_P FOREIGN KEY(NOMBRE_RECETA) REFERENCES "+Tabla_Receta+"(NombreReceta));";
    private static final String create_TablaPerteneceB = "CREATE TABLE "+Tabla_Pertenece_B+"(NOMBRE_ALIMENTOS TEXT, NOMBRE_RECETAB TEXT, CONSTRAINT FKPERTEENCEB FOREIGN KEY(NOMBRE_ALIMENTOS) REFERENCES "+Tabla_Alimento+"(NombreAlimento), CONSTRAINT FKRECETA_A FOREIGN KEY(NOMBRE_RECETAB) REFERENCES "+Tabla_Receta+"(NombreReceta));";
    private static final String create_TablaUtiliza = "CREATE TABLE "+Tabla_Utiliza+"(NOMBRE_UTENSILIOS TEXT, NOMBRERECETA TEXT, CONSTRAINT FKUTILIZA FOREIGN KEY(NOMBRE_UTENSILIOS) REFERENCES "+Tabla_Utensilios+"(NombreUtensilios), CONSTRAINT FKRECETA_U FOREIGN KEY(NOMBRERECETA) REFERENCES "+Tabla_Receta+"(NombreReceta));";

    private DatabaseHelper dbHelper;
    private Context ctx;
    /**
     * Opened once in the constructor and reused by every public method; nothing here closes it.
     */
    private SQLiteDatabase baseDatos;


    /**
     * getWritableDatabase runs onCreate the first time the file does not exist, so all JSON
     * seeding happens inside this constructor call, on the caller's thread.
     */
    public ControladorBaseDatos(Context _ctx) {
        ctx = _ctx;
        dbHelper = new DatabaseHelper(_ctx,this);
        baseDatos=dbHelper.getWritableDatabase();


    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        Context ctx;
        ControladorBaseDatos controladorBaseDatos;

        DatabaseHelper(Context _ctx, ControladorBaseDatos controlador) {
            // Schema version 1; onUpgrade is called only when this number is raised above the
            // stored version.
            super(_ctx, dbName, null, 1);
            this.ctx = _ctx;
            controladorBaseDatos = controlador;
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            // Categories, foods, steps and utensils are created before RECETA and the link tables,
            // because those later tables declare foreign keys to the earlier ones.
            _db.execSQL(create_TablaCategoriasReceta);
            _db.execSQL(create_TablaAlimento);
            _db.execSQL(create_TablaPasos);
            _db.execSQL(create_TablaUtensilios);
            _db.execSQL(create_TablaReceta);
            _db.execSQL(create_TablaPerteneceA);
            _db.execSQL(create_TablaPerteneceB);
            _db.execSQL(create_TablaUtiliza);


            // Both seeded categories come from string resources, so the categoria values in
            // recetario.json must equal these localized strings for recipes to show up under a
            // category.
            _db.execSQL("insert into "+Tabla_Categoria + " values (\""+ctx.getString(R.string.carnes)+"\"),(\""+ctx.getString(R.string.vegetales)+"\")");
            List<String> alimentosR;
            List<String> pasosR;
            List<String> utensiliosR;



            // If the asset cannot be read, this stays empty, the JSONObject constructor below
            // throws, and that catch skips all JSON seeding; the two categories are kept.
            String recetarioJson = "";
            try {
                InputStream in = ctx.getAssets().open("recetario.json");

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                // readLine drops line breaks, and joining lines without them is harmless for valid
                // JSON, where raw line breaks can only sit between tokens.
                while((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                in.close();

                recetarioJson = stringBuilder.toString();
            } catch (IOException ex){
                ex.printStackTrace();
            }

            // A JSONException ends seeding at the failing entry, and rows inserted before it stay.
            // For example, if the third recipe lacks "imagen", all foods, utensils, steps and the
            // first two recipes remain.
            try {
                JSONObject recetario = new JSONObject(recetarioJson);

                JSONArray list = recetario.getJSONArray("alimentos");

                for(int i=0; i < list.length(); i++){
                    JSONObject alimento = list.getJSONObject(i);
                    insertarAlimento(
                            _db,
                            alimento.getString("nombre"),
                            "android.resource://" + ctx.getPackageName() + "/drawable/" + alimento.getString("imagen"),
                            "android.resource://" + ctx.getPackageName() + "/raw/" + alimento.getString("audio")
                    );
                }

                JSONArray utensiliosList = recetario.getJSONArray("utensilios");

                for(int i=0; i < utensiliosList.length(); i++){
                    JSONObject utensilio = utensiliosList.getJSONObject(i);
                    insertarUtensilio(
                            _db,
                            utensilio.getString("nombre"),
                            "android.resource://" + ctx.getPackageName() + "/drawable/" + utensilio.getString("imagen"),
                            "android.resource://" + ctx.getPackageName()+ "/raw/" + utensilio.getString("audio")
                    );
                }

                JSONArray pasosList = recetario.getJSONArray("pasos");

                for(int i=0; i < pasosList.length(); i++){
                    JSONObject paso = pasosList.getJSONObject(i);
                    insertarPaso(
                            _db,
                            paso.getString("nombre"),
                            paso.getString("texto"),
                            "android.resource://" + ctx.getPackageName() + "/drawable/" + paso.getString("imagen"),
                            "android.resource://" + ctx.getPackageName() + "/raw/" + paso.getString("audio")
                    );
                }

                // Recipes are loaded last because their link rows name foods, steps and utensils
                // that are inserted above.
                JSONArray recetasList = recetario.getJSONArray("recetas");

                for(int i=0; i < recetasList.length(); i++){
                    JSONObject receta = recetasList.getJSONObject(i);

                     // New lists for each recipe keep one recipe's links from carrying into the
                     // next.
                     alimentosR = new ArrayList<>();
                     pasosR = new ArrayList<>();
                     utensiliosR= new ArrayList<>();

                     // These entries are names, and they must match a nombre in the top-level
                     // arrays, or getReceta's inner joins will not return them.
                     JSONArray listRecursos = receta.getJSONArray("alimentos");
                     for (int j = 0; j < listRecursos.length(); j++){
                         alimentosR.add(listRecursos.getString(j));
                     }

                    listRecursos = receta.getJSONArray("pasos");
                    for (int j = 0; j < listRecursos.length(); j++){
                        pasosR.add(listRecursos.getString(j));
                    }

                    listRecursos = receta.getJSONArray("utensilios");
                    for (int j = 0; j < listRecursos.length(); j++){
                        utensiliosR.add(listRecursos.getString(j));
                    }

                    insertarReceta(_db,
                            receta.getString("nombre"),
                            "android.resource://" + ctx.getPackageName() + "/drawable/" + receta.getString("imagen"),
                            receta.getString("categoria"),
                            alimentosR,
                            pasosR,
                            utensiliosR);
                }


            } catch (JSONException ex){
                ex.printStackTrace();
            }

        }


        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
        }

        /**
         * Takes the database passed to onCreate because the controller's baseDatos is assigned
         * only after getWritableDatabase returns. A repeated nombre breaks the primary key, and
         * execSQL throws SQLException, which onCreate does not catch.
         */
        public boolean insertarAlimento(SQLiteDatabase baseDatos,String nombre, String RutaImagen, String RutaAudio) {
            baseDatos.execSQL("INSERT INTO ALIMENTO VALUES (?, ?, ?);", new Object[]{String.valueOf(nombre), String.valueOf(RutaImagen), String.valueOf(RutaAudio)});
            baseDatos.rawQuery("select * from ALIMENTO;",null).close();
            return true;
        }
        public boolean insertarPaso(SQLiteDatabase baseDatos,String nombre,String texto, String RutaImagen, String RutaAudio) {
            baseDatos.execSQL("INSERT INTO PASOS VALUES (?, ?, ?, ?);", new Object[]{String.valueOf(nombre), String.valueOf(texto), String.valueOf(RutaImagen), String.valueOf(RutaAudio)});
            baseDatos.rawQuery("select * from PASOS;",null).close();
            return true;
        }

        public boolean insertarUtensilio(SQLiteDatabase baseDatos,String nombre, String RutaImagen, String RutaAudio) {
            baseDatos.execSQL("INSERT INTO UTENSILIOS VALUES (?, ?, ?);", new Object[]{String.valueOf(nombre), String.valueOf(RutaImagen), String.valueOf(RutaAudio)});
            Cursor cursorUtensilios= baseDatos.rawQuery("select * from UTENSILIOS;",null);
            cursorUtensilios.moveToFirst();
            cursorUtensilios.close();
            return true;
        }

        /**
         * Writes the recipe row, then one link row for each food, step and utensil in list order.
         * Called from onCreate, this runs inside the transaction SQLiteOpenHelper opens around
         * onCreate.
         */
        public boolean insertarReceta(SQLiteDatabase baseDatos,String nombre, String imagen, String categoria, List<String> alimentos, List<String> pasos, List<String> utensilios) {
            baseDatos.execSQL("INSERT INTO RECETA VALUES (?, ?, ?);", new Object[]{String.valueOf(nombre), String.valueOf(imagen), String.valueOf(categoria)});
            for (String alimento : alimentos){
                baseDatos.execSQL("INSERT INTO PERTENECE_B VALUES (?, ?);", new Object[]{String.valueOf(alimento), String.valueOf(nombre)});
            }
            for (String paso : pasos){
                baseDatos.execSQL("INSERT INTO PERTENECE_A VALUES (?, ?);", new Object[]{String.valueOf(paso), String.valueOf(nombre)});
            }
            for (String utensilio : utensilios){
                baseDatos.execSQL("INSERT INTO UTILIZA VALUES (?, ?);", new Object[]{String.valueOf(utensilio), String.valueOf(nombre)});
            }
            return true;
        }
    }

    /**
     * Same insert as the helper version, but on the shared connection. String.valueOf turns a null
     * argument into the text "null" instead of SQL NULL, so that text is stored.
     */
    public boolean insertarAlimento(String nombre, String RutaImagen, String RutaAudio) {
        baseDatos.execSQL("INSERT INTO "+Tabla_Alimento+" VALUES (?, ?, ?);", new Object[]{String.valueOf(nombre), String.valueOf(RutaImagen), String.valueOf(RutaAudio)});
        baseDatos.rawQuery("select * from "+Tabla_Alimento+";",null).close();
        return true;
    }
    public boolean insertarPaso(String nombre,String texto, String RutaImagen, String RutaAudio) {
        baseDatos.execSQL("INSERT INTO "+Tabla_Pasos+" VALUES (?, ?, ?, ?);", new Object[]{String.valueOf(nombre), String.valueOf(texto), String.valueOf(RutaImagen), String.valueOf(RutaAudio)});
        baseDatos.rawQuery("select * from "+Tabla_Pasos+";",null).close();
        return true;
    }

    public boolean insertarUtensilio(String nombre, String RutaImagen, String RutaAudio) {
        baseDatos.execSQL("INSERT INTO "+Tabla_Utensilios+" VALUES (?, ?, ?);", new Object[]{String.valueOf(nombre), String.valueOf(RutaImagen), String.valueOf(RutaAudio)});
        Cursor cursorUtensilios= baseDatos.rawQuery("select * from "+Tabla_Utensilios+";",null);
        cursorUtensilios.moveToFirst();
        cursorUtensilios.close();
        return true;
    }

    /**
     * These statements run without a transaction, so if a later link insert throws, the recipe row
     * and the links already written remain.
     */
    public boolean insertarReceta(String nombre, String imagen, String categoria, List<String> alimentos, List<String> pasos, List<String> utensilios) {
        baseDatos.execSQL("INSERT INTO "+Tabla_Receta+" VALUES (?, ?, ?);", new Object[]{String.valueOf(nombre), String.valueOf(imagen), String.valueOf(categoria)});
        for (String alimento : alimentos){
            baseDatos.execSQL("INSERT INTO "+Tabla_Pertenece_B+" VALUES (?, ?);", new Object[]{String.valueOf(alimento), String.valueOf(nombre)});
        }
        for (String paso : pasos){
            baseDatos.execSQL("INSERT INTO "+Tabla_Pertence_A+" VALUES (?, ?);", new Object[]{String.valueOf(paso), String.valueOf(nombre)});
        }
        for (String utensilio : utensilios){
            baseDatos.execSQL("INSERT INTO "+Tabla_Utiliza+" VALUES (?, ?);", new Object[]{String.valueOf(utensilio), String.valueOf(nombre)});
        }
        return true;
    }

    /**
     * Updates the row found by the old name, deletes every link stored under the old name, then
     * inserts the new lists under nuevoNombre. Renaming "A" to "B" with foods [x, y] leaves RECETA
     * row B and PERTENECE_B rows (x,B) and (y,B). If nombre equals nuevoNombre, this simply
     * replaces the links.
     */
    public boolean modificarReceta(String nombre,String nuevoNombre, String imagen, String categoria, List<String> alimentos, List<String> pasos, List<String> utensilios) {
        baseDatos.execSQL("Update "+Tabla_Receta+" set NombreReceta=?, RutaImagen=?, NOMBRE_CATEGORIA=? where NombreReceta = ?;", new Object[]{String.valueOf(nuevoNombre), String.valueOf(imagen), String.valueOf(categoria), String.valueOf(nombre)});
        // The deletes must use the old name: the links were never renamed, and deleting by
        // nuevoNombre would leave the old links behind.
        baseDatos.execSQL("delete from "+Tabla_Pertence_A+" where NOMBRE_RECETA = ?;", new Object[]{String.valueOf(nombre)});
        baseDatos.execSQL("delete from "+Tabla_Pertenece_B+" where NOMBRE_RECETAB = ?;", new Object[]{String.valueOf(nombre)});
        baseDatos.execSQL("delete from "+Tabla_Utiliza+" where NOMBRERECETA = ?;", new Object[]{String.valueOf(nombre)});

        for (String alimento : alimentos){
            baseDatos.execSQL("INSERT INTO "+Tabla_Pertenece_B+" VALUES (?, ?);", new Object[]{String.valueOf(alimento), String.valueOf(nuevoNombre)});
        }
        for (String paso : pasos){
            baseDatos.execSQL("INSERT INTO "+Tabla_Pertence_A+" VALUES (?, ?);", new Object[]{String.valueOf(paso), String.valueOf(nuevoNombre)});
        }
        for (String utensilio : utensilios){
            baseDatos.execSQL("INSERT INTO "+Tabla_Utiliza+" VALUES (?, ?);", new Object[]{String.valueOf(utensilio), String.valueOf(nuevoNombre)});
        }
        return true;
    }

    /**
     * Returns the names of recipes in the given category. If no row matches, moveToFirst is false,
     * the loop is skipped, and the list comes back empty.
     */
    public ArrayList<String> getListaRecetas(String category) {
        String execR = "select * from "+Tabla_Receta+" where NOMBRE_CATEGORIA = ?;";
        Cursor cursorRecetas= baseDatos.rawQuery(execR,new String[]{String.valueOf(category)});
        ArrayList<String> recetas = new ArrayList<>();
        if(cursorRecetas.moveToFirst()){
            do{
                String show = cursorRecetas.getString(cursorRecetas.getColumnIndex("NombreReceta"));

                recetas.add( show);
            }while (cursorRecetas.moveToNext());
        }
        cursorRecetas.close();
        return recetas;
    }

    /**
     * Lists every food's name and image path. The third RecursoReceta value is always empty here,
     * even though the table holds an audio path.
     */
    public ArrayList<RecursoReceta> getListaAlimentos() {
        String exec = "select * from "+Tabla_Alimento+";";
        Cursor cursor= baseDatos.rawQuery(exec,null);
        ArrayList<RecursoReceta> recetas = new ArrayList<>();
        cursor.moveToFirst();
        do{
            recetas.add(new RecursoReceta(
                    cursor.getString(cursor.getColumnIndex("NombreAlimento")),
                    cursor.getString(cursor.getColumnIndex("RutaImagen")),
                    ""
                    ));

        }while (cursor.moveToNext());
        cursor.close();
        return recetas;
    }

    /**
     * Same shape as getListaAlimentos but for utensils, read from the NombreUtencilio column as it
     * is spelled in the schema.
     */
    public ArrayList<RecursoReceta> getListaUtensilios() {
        String exec = "select * from "+Tabla_Utensilios+";";
        Cursor cursor= baseDatos.rawQuery(exec,null);
        ArrayList<RecursoReceta> recetas = new ArrayList<>();
        cursor.moveToFirst();
        do{
            recetas.add(new RecursoReceta(
                    cursor.getString(cursor.getColumnIndex("NombreUtencilio")),
                    cursor.getString(cursor.getColumnIndex("RutaImagen")),
                    ""
                    ));

        }while (cursor.moveToNext());
        cursor.close();
        return recetas;
    }

    /**
     * Unlike the other list methods, this puts the step text first and the step name third, where
     * the others put audio. getNombreDePasos can later map chosen texts back to names.
     */
    public ArrayList<RecursoReceta> getListaPasos() {
        String exec = "select * from "+Tabla_Pasos+";";
        Cursor cursor= baseDatos.rawQuery(exec,null);
        ArrayList<RecursoReceta> recetas = new ArrayList<>();
        cursor.moveToFirst();
        do{
            recetas.add(new RecursoReceta(
                    cursor.getString(cursor.getColumnIndex("TextoPaso")),
                    cursor.getString(cursor.getColumnIndex("RutaImagen")),
                    cursor.getString(cursor.getColumnIndex("NombrePaso"))
                    ));

        }while (cursor.moveToNext());
        cursor.close();
        return recetas;
    }

    public ArrayList<String> getNombreDePasos(List<String> pasos) {
        // One placeholder per step text
        String condicion = "TextoPaso in (?";
        // The literal above already holds the first placeholder, so the loop starts at 1. For
        // three texts it adds two, giving "TextoPaso in (?, ?, ?)", which matches the three bound
        // arguments.
        for (int i = 1; i < pasos.size(); i++) {
            condicion += ", ?";
        }
        condicion += ")";
        // There is no ORDER BY, so the returned names need not follow the order of pasos. Two
        // steps with the same text both match.
        Cursor cursor = baseDatos.query(Tabla_Pasos, new String[]{"NombrePaso"}, condicion, pasos.toArray(new String[pasos.size()]), null, null, null );
        ArrayList<String> recetas = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{

                recetas.add(cursor.getString(cursor.getColumnIndex("NombrePaso")));

            }while (cursor.moveToNext());
        }
        cursor.close();
        return recetas;
    }

    /**
     * Uses the same category filter as getListaRecetas but returns image paths instead of names;
     * an unknown category gives an empty list.
     */
    public ArrayList<String> getImagenesRecetas(String category){
        String exec = "select * from "+Tabla_Receta+" where NOMBRE_CATEGORIA = ?;";
        Cursor cursor= baseDatos.rawQuery(exec,new String[]{String.valueOf(category)});
        ArrayList<String> recetas = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{

                recetas.add(cursor.getString(cursor.getColumnIndex("RutaImagen")));

            }while (cursor.moveToNext());
        }
        cursor.close();
        return recetas;
    }

    /**
     * Returns every category name, which after seeding means the two rows inserted in onCreate.
     */
    public ArrayList<String> getCategorias() {
        String exec = "select * from "+Tabla_Categoria+";";
        Cursor cursor= baseDatos.rawQuery(exec,null);
        ArrayList<String> recetas = new ArrayList<>();
        cursor.moveToFirst();
        do{

            recetas.add(cursor.getString(cursor.getColumnIndex("NOMBRE_CATEGORIA")));

        }while (cursor.moveToNext());
        cursor.close();
        return recetas;
    }

    /**
     * Deletes only the RECETA row. Link rows in PERTENECE_A, PERTENECE_B and UTILIZA that name
     * this recipe are not touched here.
     */
    public void eliminarReceta(String nombre){
        baseDatos.delete(Tabla_Receta,"NombreReceta = ?", new String[]{String.valueOf(nombre)});
    }

    /**
     * Builds a Receta from three inner joins through the link tables. Linked names with no
     * matching row in a master table are dropped, and an unknown recipe gives a Receta with three
     * empty lists.
     */
    public Receta getReceta(String nombre){
        Receta r = new Receta(nombre);
        // select * over the join returns columns from both tables, so values are read only by
        // column names that belong to the master table.
        String sql = "select * from "+Tabla_Alimento+" a join "+Tabla_Pertenece_B+" b on a.NombreAlimento = b.NOMBRE_ALIMENTOS where b.NOMBRE_RECETAB = ?;";
        Cursor cursor = baseDatos.rawQuery(sql, new String[]{String.valueOf(nombre)});
        ArrayList<RecursoReceta> alimentos = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                alimentos.add(new RecursoReceta(
                        cursor.getString(cursor.getColumnIndex("NombreAlimento")),
                        cursor.getString(cursor.getColumnIndex("RutaImagen")),
                        cursor.getString(cursor.getColumnIndex("RutaAudio"))
                        ));
            }while (cursor.moveToNext());
        }
        cursor.close();

        // Utensils join on NombreUtencilio, the spelling used in the UTENSILIOS schema.
        sql = "select * from "+Tabla_Utensilios+" ute join "+Tabla_Utiliza+" uti on ute.NombreUtencilio = uti.NOMBRE_UTENSILIOS where uti.NOMBRERECETA = ?;";
        cursor = baseDatos.rawQuery(sql,new String[]{String.valueOf(nombre)});
        ArrayList<RecursoReceta> utensilios = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                utensilios.add(new RecursoReceta(
                        cursor.getString(cursor.getColumnIndex("NombreUtencilio")),
                        cursor.getString(cursor.getColumnIndex("RutaImagen")),
                        cursor.getString(cursor.getColumnIndex("RutaAudio"))
                ));
            }while (cursor.moveToNext());
        }
        cursor.close();

        // No ORDER BY, so step order follows whatever order SQLite returns, not the order the
        // steps were inserted.
        sql = "select * from "+Tabla_Pasos+" p join "+Tabla_Pertence_A+" a on p.NombrePaso = a.NOMBRE_PASOS where a.NOMBRE_RECETA = ?;";
        Cursor cursor1 = baseDatos.rawQuery(sql, new String[]{String.valueOf(nombre)});
        ArrayList<RecursoReceta> pasos = new ArrayList<>();
        if(cursor1.moveToFirst()){
            do{
                pasos.add(new RecursoReceta(
                        cursor1.getString(cursor1.getColumnIndex("TextoPaso")),
                        cursor1.getString(cursor1.getColumnIndex("RutaImagen")),
                        cursor1.getString(cursor1.getColumnIndex("RutaAudio"))
                ));
            }while (cursor1.moveToNext());
        }
        cursor1.close();
        // Setter names are kept as Receta declares them; all three lists are attached after every
        // cursor has been closed.
        r.setAlimetos(alimentos);
        r.setUtensilios(utensilios);
        r.setPasos(pasos);
        return r;
    }

    /**
     * Picks up to cantidad random step rows linked to recipes other than receta. For cantidad 3
     * and receta "A", three random PERTENECE_A rows not naming A are joined to PASOS. A step
     * linked to two other recipes can appear twice, and a step shared with A can still appear
     * through its other link.
     */
    public ArrayList<RecursoReceta> getPasos(int cantidad, String receta) {
        // cantidad is written directly into the SQL. In SQLite a negative LIMIT means no limit, so
        // every matching step would be returned.
        String sql = "select * from "+Tabla_Pasos+" p join "+Tabla_Pertence_A+" a on p.NombrePaso = a.NOMBRE_PASOS where a.NOMBRE_RECETA <> ? ORDER BY Random() LIMIT "+cantidad+";";
        Cursor cursor = baseDatos.rawQuery(sql, new String[]{String.valueOf(receta)});
        ArrayList<RecursoReceta> pasos = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                pasos.add(new RecursoReceta(
                        cursor.getString(cursor.getColumnIndex("TextoPaso")),
                        cursor.getString(cursor.getColumnIndex("RutaImagen")),
                        cursor.getString(cursor.getColumnIndex("RutaAudio"))
                ));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return pasos;
    }
}
