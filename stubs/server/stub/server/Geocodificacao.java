package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google's Geocoding API (https://maps.googleapis.com/maps/api/geocode/json), which
 * Localidade_Activity.getLocationInfo asks for the address of its location (reverse geocoding,
 * query field latlng = "lat,lng"). It knows only Brazil's states: the address is the state of
 * the nearest state capital, as the one component the app takes from it
 * (administrative_area_level_1: long_name = the state's name, short_name = its UF) and the
 * country. The reply has the shape the app parses: status, results[0].address_components[] with
 * long_name, short_name and types.
 */
final class Geocodificacao {

    /** UF, state, and its capital's latitude and longitude. */
    private static final Object[][] CAPITAIS = {
            {"AC", "Acre", -9.97, -67.81}, {"AL", "Alagoas", -9.67, -35.74},
            {"AM", "Amazonas", -3.12, -60.02}, {"AP", "Amapá", 0.03, -51.07},
            {"BA", "Bahia", -12.97, -38.50}, {"CE", "Ceará", -3.73, -38.53},
            {"DF", "Distrito Federal", -15.79, -47.88}, {"ES", "Espírito Santo", -20.32, -40.34},
            {"GO", "Goiás", -16.68, -49.25}, {"MA", "Maranhão", -2.53, -44.30},
            {"MG", "Minas Gerais", -19.92, -43.94}, {"MS", "Mato Grosso do Sul", -20.47, -54.62},
            {"MT", "Mato Grosso", -15.60, -56.10}, {"PA", "Pará", -1.46, -48.50},
            {"PB", "Paraíba", -7.12, -34.86}, {"PE", "Pernambuco", -8.05, -34.88},
            {"PI", "Piauí", -5.09, -42.80}, {"PR", "Paraná", -25.43, -49.27},
            {"RJ", "Rio de Janeiro", -22.91, -43.17}, {"RN", "Rio Grande do Norte", -5.79, -35.21},
            {"RO", "Rondônia", -8.76, -63.90}, {"RR", "Roraima", 2.82, -60.67},
            {"RS", "Rio Grande do Sul", -30.03, -51.23}, {"SC", "Santa Catarina", -27.60, -48.55},
            {"SE", "Sergipe", -10.91, -37.07}, {"SP", "São Paulo", -23.55, -46.63},
            {"TO", "Tocantins", -10.18, -48.33}};

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("json", this::geocodificar);
    }

    private String geocodificar(Requisicao req) {
        Map<String, Object> resposta = new LinkedHashMap<>();
        String[] latlng = req.campo("latlng").split(",");
        if (latlng.length != 2) {
            resposta.put("status", "INVALID_REQUEST");
            resposta.put("results", new ArrayList<>());
            return Estado.json(resposta);
        }
        double lat = Double.parseDouble(latlng[0].trim());
        double lng = Double.parseDouble(latlng[1].trim());
        Object[] maisPerto = null;
        double menor = Double.MAX_VALUE;
        for (Object[] c : CAPITAIS) {
            double dLat = lat - (Double) c[2];
            double dLng = (lng - (Double) c[3]) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < menor) {
                menor = dLat * dLat + dLng * dLng;
                maisPerto = c;
            }
        }
        List<Map<String, Object>> componentes = new ArrayList<>();
        componentes.add(componente((String) maisPerto[1], (String) maisPerto[0], "administrative_area_level_1"));
        componentes.add(componente("Brasil", "BR", "country"));
        Map<String, Object> resultado = new LinkedHashMap<>();
        resultado.put("address_components", componentes);
        resultado.put("formatted_address", maisPerto[1] + ", Brasil");
        resposta.put("results", Arrays.asList(resultado));
        resposta.put("status", "OK");
        return Estado.json(resposta);
    }

    private static Map<String, Object> componente(String longo, String curto, String tipo) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("long_name", longo);
        c.put("short_name", curto);
        c.put("types", Arrays.asList(tipo, "political"));
        return c;
    }
}
