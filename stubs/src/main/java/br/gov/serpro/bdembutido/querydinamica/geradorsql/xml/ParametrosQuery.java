/* Stand-in for the maker's embedded database library (bdembutido), over H2. The parameters of a named query; the queries run here take none. */
package br.gov.serpro.bdembutido.querydinamica.geradorsql.xml;

public class ParametrosQuery {

}
